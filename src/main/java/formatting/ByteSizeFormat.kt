package formatting

import java.util.Locale

/**
 * A byte count as people read it: "512 B", "1.5 kB" with [si] units (powers of 1000), or
 * "1.5 KiB" with binary ones (powers of 1024).
 */
object ByteSizeFormat {
    fun format(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        var value = bytes.toDouble()
        var exponent = 0
        while (value >= unit && exponent < 6) {
            value /= unit
            exponent++
        }
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exponent - 1] + if (si) "" else "i"
        return String.format(Locale.US, "%.1f %sB", value, prefix)
    }
}
