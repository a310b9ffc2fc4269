package app.lanrelix.alias

/**
 * The "see all" list's answer to a deletion made in an alias detail: the list of its type is
 * loaded again.
 */
class AliasStoreImpl(private val fragment: LanreLixAllListFragment) : AliasStore {
    override fun onAliasDeleted() {
        fragment.loadDataForType()
    }
}
