package app.referred.domain

import app.factory.session.StampsDataHolder

/**
 * Holds one StampsDataHolder so it can be passed around as a single value.
 */
class RepoHolder(val repo: StampsDataHolder)
