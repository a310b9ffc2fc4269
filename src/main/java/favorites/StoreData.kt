/*
 * Immutable value of four strings, each empty when not given.
 */
package favorites

data class StoreData(val coverageId:String="",val contentCategory:String="",val orderType:String="",val estimatedTime:String="")
