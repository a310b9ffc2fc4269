// Stand-in for the Skeleton loading-placeholder library (ethanhua Skeleton, com.ethanhua:skeleton, not served by Maven Central) under the package name `shimmer` some callers use: the same classes as the package `skeleton`.
package shimmer

typealias SkeletonBuilder2 = skeleton.SkeletonBuilder2
typealias SkeletonScreen = skeleton.SkeletonScreen
typealias ShimmerDirection = skeleton.ShimmerDirection
typealias ShimmerRepeatMode = skeleton.ShimmerRepeatMode
typealias ShimmerLayoutType = skeleton.ShimmerLayoutType
