package callbacks

/**
 * Hands the banner plans list's row actions back to the screen that owns the list. [target] is
 * that screen (BannerPlansFragment for [kind] 26); the row click listeners cast it and call it.
 */
class BannerPlanActionCallback(val target: Any, val kind: Int)
