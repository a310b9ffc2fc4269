package app.lanrelix.alias

/**
 * Given to an alias detail screen by the list that opened it; told when that alias was deleted so
 * the list can reload.
 */
interface AliasStore {
    fun onAliasDeleted()
}
