/*
 * Pages through a list of fragments added with addFragment, and keeps a registry, keyed by
 * position, of the fragments the pager currently has alive. instantiateItem records whatever
 * FragmentStatePagerAdapter returns, which after state restoration can be a recreated instance
 * rather than the one in the list, and both destroyItem overloads remove the entry. As a result,
 * getRegisteredFragment returns null for pages that have been destroyed.
 */
package ae.nornetix.ega.mrak.services.government.ded

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TradeNameAvailabilityVPAdapter(fragmentManager: FragmentManager?) :
    FragmentStatePagerAdapter(fragmentManager!!) {

    private val registeredFragments = SparseArray<Fragment>()
    private val fragments: ArrayList<Fragment> = arrayListOf()

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    fun getRegisteredFragment(position: Int): Fragment? {
        return registeredFragments.get(position)
    }

    /**
     * If a fragment is added after the adapter is attached, notifyDataSetChanged must be called
     * for the pager to see the new count.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
