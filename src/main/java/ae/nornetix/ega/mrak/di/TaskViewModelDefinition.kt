/*
 * Supplies Koin with a TaskViewModel, built around the TaskRepository resolved from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TaskRepository
import ae.nornetix.ega.mrak.tarrish.TaskViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskViewModelDefinition : Function2<Scope, DefinitionParameters, TaskViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskViewModel {
        // The repository is looked up per call and must be registered, or get throws.
        return TaskViewModel(scope.get<TaskRepository>())
    }
}
