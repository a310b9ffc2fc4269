package app.api

// The callers name the one Retrofit interface, network.ApiService, under these names.
typealias OxxoApi = network.ApiService
typealias StampsApi = network.ApiService
typealias AppApi = network.ApiService
typealias ApiService = network.ApiService
typealias SpinPlusStampsApi = app.api.ExclusiveExperiencesApi
