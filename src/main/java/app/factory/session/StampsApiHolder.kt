package app.factory.session

import app.api.StampsApi

/**
 * Holds the StampsApi instance that StampsDataHolder reaches through its dataSource.
 */
class StampsApiHolder(val stampsApi: StampsApi)
