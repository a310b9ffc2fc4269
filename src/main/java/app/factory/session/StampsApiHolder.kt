/*
 * Injectable holder that exposes a single StampsApi instance to its consumers.
 */
package app.factory.session

import app.api.StampsApi
import javax.inject.Inject

class StampsApiHolder @Inject constructor(val stampsApi: StampsApi)
