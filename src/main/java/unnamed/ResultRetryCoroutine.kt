package unnamed

internal suspend fun resultRetryCoroutine(
    repo: Repository,
    maxRetry: Int,
    refresh: Boolean
): AttemptResult {
    // Any Throwable, cancellation included, becomes a FailedOutcome instead of propagating.
    val outcome: Outcome = try {
        repo.fetch(refresh)
    } catch (e: Throwable) {
        // On failure the code is the given one, or a fresh one when refreshing
        val code = if (!refresh) maxRetry else repo.codeSource().result()
        FailedOutcome(e, code)
    }
    return AttemptResult(outcome, refresh)
}
