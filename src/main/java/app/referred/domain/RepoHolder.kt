/*
 * Wraps an injected StampsDataHolder so it is passed around as one injectable object.
 */
package app.referred.domain

import app.factory.session.StampsDataHolder
import javax.inject.Inject

class RepoHolder @Inject constructor(val repo: StampsDataHolder)
