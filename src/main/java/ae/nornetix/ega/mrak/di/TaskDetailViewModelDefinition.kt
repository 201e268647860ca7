/*
 * Koin definition that creates a TaskDetailViewModel from the TaskDetailRepository resolved in the
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TaskDetailRepository
import ae.nornetix.ega.mrak.tarrish.TaskDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailViewModelDefinition : Function2<Scope, DefinitionParameters, TaskDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskDetailViewModel {
        // A new view model is built per call; get throws if no TaskDetailRepository binding is
        // reachable.
        return TaskDetailViewModel(scope.get<TaskDetailRepository>())
    }
}
