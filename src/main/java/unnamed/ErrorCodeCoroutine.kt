/*
 * Builds a TrustTrace from the repository's cause, keeping port unless refresh requests a fresh
 * code.
 */
package unnamed

internal suspend fun errorCodeCoroutine(
    owner: Repository,
    port: Int,
    refresh: Boolean
): TrustTrace {
    val c = owner.cause()
    val code = if (!refresh) port else owner.codeSource().result()
    return TrustTrace(c?.hashCode() ?: 0, code, c)
}
