/*
 * Keeps a floating chat launcher in the window manager above the foreground activity, with one
 * view holder per activity stored in launcherViews under the activity's hash code. Public entry
 * points such as refreshChatBubble, showLauncher and applyLauncherProperties post work to the main
 * scope through launchInScope. There, shouldShowLauncher decides whether addLauncher builds or
 * updates the views or removeLauncherViews takes them out. addLauncher inflates or reuses the
 * bindings, configures the action buttons, computes a position, adds the windows and then wires
 * LauncherTouchListener, which drags the launcher, snaps it to an edge and handles
 * drag-to-dismiss. The active properties, the window manager, keyboard visibility and the update
 * flags are shared state in this singleton, and the side and position are persisted in shared
 * preferences.
 */
package app.launcher

import actions.TriggerEvent
import activities.SalesIQBaseActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import calls.CallManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ScreenType
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.customviews.SalesIQFloatingActionButton
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.android.tracking.UTSUtil
import common.PreferenceStore
import common.ScreenNavigator
import config.LauncherProperties
import databinding.BaseFabAliasBinding
import databinding.LauncherLayoutBinding
import databinding.LauncherOverlayBinding
import extensions.fireAndForget
import features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ktx.getColorCompat
import ktx.getThemeColor
import ktx.orFalse
import ktx.orZero
import ktx.setGradientBackground
import ktx.toIntOrNull
import ktx.toPx
import ktx.toPxFloat
import ktx.valueOrZero
import ktx.withLocale
import launcherevents.LauncherEvent
import launcherutils.LauncherUtils
import launcherutils.LauncherViewRegistry
import lifecycle.ApplicationManager
import preferences.PreferenceKey
import scopes.AppScopes
import screens.ScreenUtil
import tracking.ActivityTracker
import triggers.TriggerUtil
import uicommon.LauncherState
import uicommon.ThemeColorResolver
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object LauncherManager {

    /**
     * Turned on only by setCustomLauncherVisibility and never turned off here. While it is false,
     * updateCustomLauncherVisibility never notifies the host listener.
     */
    private var isCustomLauncherEnabled = false
    /**
     * Properties that drive layout and touch handling. The first addLauncher creates them with the
     * default mode while they are still null, and applyLauncherProperties replaces them. Mode 2 is
     * the only mode that gets a computed position and drag handling, and checkKeyboardVisibility
     * also treats mode 1 specially.
     */
    private var activeLauncherProperties: LauncherProperties? = null
    /**
     * Set only when applyLauncherProperties is called with isCustom true. Callers outside the
     * object can read it but cannot assign it.
     */
    var customLauncherProperties: LauncherProperties? = null
        private set
    /**
     * Reassigned from the activity on every addLauncher. Additions, updates and removals all go
     * through the window manager of the activity that most recently received a launcher.
     */
    private var windowManager: WindowManager? = null
    /**
     * Set by addLauncher and by the refresh-update path, and cleared by removeLauncherViews or by
     * a failed build. checkKeyboardVisibility skips its refresh while it is set.
     */
    private var isLauncherUpdating = false
    /**
     * Rebuilt by setupLauncherTouch for each activity in mode 2. Its listener reports every single
     * tap, which onTouch uses to end a touch early when no drag has begun.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * True from a touch-down until its long-press job finishes or the touch ends. While it is
     * true, move events record offsets but do not drag.
     */
    private var isWaitingForDrag = false
    /**
     * While true, shouldShowLauncher returns false for any activity. It is set by
     * checkKeyboardVisibility and by callers of setKeyboardVisible.
     */
    private var keyboardVisible = false
    /**
     * Public drag flag that the touch listener resets to false on release when drag-to-dismiss is
     * enabled.
     */
    var isLauncherDragging = false
    /**
     * Last visibility handed to the host listener. It is null until the first notification, so the
     * first call made while a listener exists always reaches it, and later repeats of the same
     * value are dropped.
     */
    private var lastCustomLauncherVisibility: Boolean? = null
    /**
     * Bottom padding given to the dismiss view, converted from 8 dp once when the object is
     * initialised.
     */
    private val dismissViewBottomPadding = LauncherUtils.dpToPx(8f)
    /**
     * Space kept around the launcher in the position math. It widens the side offset, caps
     * clampLauncherY and shifts y when the vertical alignment flips.
     */
    private val launcherMargin = 16.toPx()

    /**
     * Milliseconds a finger must stay down before the touch turns into a drag. It is exposed as a
     * static field for Java callers.
     */
    @JvmStatic
    var longPressDelay = 250L

    /**
     * One holder per activity, keyed by Activity.hashCode(). A null activity maps to key 0.
     */
    private var launcherViews = ConcurrentHashMap<Int, LauncherViewHolder>()
    /**
     * Display size read once when the object is created. addLauncher refreshes screenWidth and
     * screenHeight, while windowHeight and totalHeight keep their first values in this code.
     */
    private var screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private var screenHeight = Resources.getSystem().displayMetrics.heightPixels
    private var windowHeight = LauncherUtils.getLauncherWindowHeight()
    private var totalHeight = screenHeight + LauncherUtils.getSystemBarHeight()
    /**
     * Whether the finger is up. The long-press job checks it after its delay and starts a drag
     * only when it is still false.
     */
    private var isReleased = true

    /**
     * Both scopes are read from AppScopes on every access instead of being stored here.
     */
    val backgroundScope: CoroutineScope
        get() = AppScopes.backgroundScope

    val uiScope: CoroutineScope
        get() = AppScopes.mainScope

    /**
     * Throws if the init provider has no application yet, so any path that reads it must run after
     * initialisation.
     */
    val application: Application
        get() = MobilistenInitProvider.getApplication()!!

    /**
     * Resolved again on every read. Methods that need one stable activity across a coroutine copy
     * it into a local first, as refreshChatBubble does.
     */
    val currentActivity: Activity?
        get() = ApplicationManager.getCurrentActivity()

    // Suspends on the IO dispatcher while the launcher views of the holder are refreshed
    private suspend fun refreshLauncherViews(launcherView: LauncherViewHolder) = withContext(Dispatchers.IO) {
        launcherView.launcherFAB?.siqCustomCoreFab?.postInvalidate()
    }

    /**
     * Shifts a launcher y by the bottom offset from LauncherUtils before it becomes a bottom
     * margin. For example, a y of 300 with an offset of 40 gives a margin of 340.
     */
    private fun addBottomOffset(y: Int): Int {
        return y + LauncherUtils.getBottomOffset()
    }

    @JvmStatic
    fun setCustomLauncherVisibility(mode: ZohoSalesIQ.Launcher.VisibilityMode) {
        isCustomLauncherEnabled = true
        PreferenceStore.putString(PreferenceKey.CustomLauncherVisibilityMode, mode.name).fireAndForget()
        refreshChatBubble()
    }

    /**
     * Any exception from addView, including one for a view that is already attached, is logged
     * instead of thrown. This lets the remaining additions in addLauncher and
     * ensureDragDismissViews still run.
     */
    private fun addViewSafely(manager: WindowManager?, view: View?, params: ViewGroup.LayoutParams?) {
        runCatching {
            manager?.addView(view, params)
        }.onFailure {
            LiveChatUtil.log(it)
        }
    }

    @JvmStatic
    fun showLauncher(activity: Activity?, forceRecreate: Boolean = false) {
        launchInScope {
            addLauncher(activity, forceRecreate)
        }
    }

    @JvmStatic
    suspend fun addLauncher(
        activity: Activity?,
        forceRecreate: Boolean = false,
        canShowLauncher: Boolean = shouldShowLauncher(activity)
    ) {
        // An existing holder's bindings are remembered in oldViews so they leave the window only
        // after the replacement views are added, 10 ms later.
        var isExistingLauncher = false
        var isNewBinding = false
        var oldViews: List<Any>? = null
        var launcherView = launcherViews[activity?.hashCode() ?: 0]
        if (launcherView != null) {
            isExistingLauncher = true
            val views = ArrayList<Any>()
            launcherView.launcherFAB?.let { views.add(it) }
            launcherView.baseViews?.let { views.add(it) }
            oldViews = views
        } else {
            launcherView = LauncherViewHolder()
            // The new holder is stored before anything is built, so it stays in the map even if
            // the build below fails.
            launcherViews[activity?.hashCode() ?: 0] = launcherView
        }
        isLauncherUpdating = true
        runCatching {
            LiveChatUtil.log("LauncherLogs | Creating launcher : ${activity?.javaClass?.canonicalName} ${activity?.hashCode()}")
            if (activeLauncherProperties == null) {
                activeLauncherProperties = LauncherProperties(LauncherUtils.getDefaultLauncherMode())
            }
            val themeStyle = ZohoSalesIQ.getStyleForCurrentThemeMode()
            // Declared as a var because the locale branch further down swaps it for a context with
            // the chosen language before the dismiss label text is read.
            var themedContext: Context = ContextThemeWrapper(activity, themeStyle)
            val isRightSide = LauncherUtils.isLauncherInRightSide()
            val isBottomSide = LauncherUtils.isLauncherAtBottom()
            // Launcher diameter in pixels, used for the side offset and for the top or bottom
            // position in mode 2.
            val launcherSize = themedContext.resources.getDimension(R.dimen.siq_launcher_size)
            windowManager = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Full-window parameters used for the root view in alias mode. Their height is
            // replaced by the launcher window height from LauncherUtils.
            val expandedParams = WindowManager.LayoutParams(-1, -1, 2, 262952, -2).apply {
                height = windowHeight
                gravity = 8388659
                // On API 34 and above, the public setter turns off the window move animation.
                // Below that, the hidden privateFlags field is read by reflection and the
                // no-move-animation flag is OR-ed into it, keeping any private flags already set.
                // If the field or the flag cannot be found, the failure is only logged and the
                // parameters are used as they are.
                if (Build.VERSION.SDK_INT >= 34) {
                    setCanPlayMoveAnimation(false)
                } else {
                    runCatching {
                        val layoutParamsClass = Class.forName("android.view.WindowManager\$LayoutParams")
                        val privateFlags = layoutParamsClass.getField("privateFlags")
                        val noMoveAnimationFlag = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION")
                        val currentFlags = privateFlags.getInt(this)
                        val flags = noMoveAnimationFlag.getInt(this) or currentFlags
                        privateFlags.setInt(this, flags)
                    }.onFailure {
                        LiveChatUtil.log(it)
                    }
                }
            }
            launcherView.expandedLayoutParams = expandedParams
            // Wrap-content parameters for the collapsed launcher. Their x and y are written below
            // and again on every drag and snap frame.
            launcherView.launcherLayoutParams = WindowManager.LayoutParams(-2, -2, 2, 262952, -2).apply {
                gravity = 8388693
            }
            // The display size is read again here so the position math below uses the current
            // width and height.
            val displayMetrics = Resources.getSystem().displayMetrics
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
            // The inflated binding is reused only when the holder was last built with the same
            // theme style and no recreation was asked for. Otherwise a new binding is inflated and
            // isNewBinding becomes true.
            val binding = launcherView.launcherFAB?.takeIf {
                launcherView.cachedId == themeStyle && !forceRecreate
            } ?: run {
                LiveChatUtil.log("LauncherLogs ${activity.hashCode()} new $isNewBinding $forceRecreate")
                isNewBinding = true
                LauncherLayoutBinding.inflate(LayoutInflater.from(themedContext)).also { binding ->
                    if (isAliasMode()) {
                        launcherView.baseViews = BaseFabAliasBinding.inflate(LayoutInflater.from(themedContext))
                        launcherView.baseViews!!.siqBaseFab.setOnClickListener {
                            binding.siqCustomCoreFab.toggle(binding.root)
                        }
                        binding.siqCustomCoreFab.setAliasBaseFloatingActionButton(launcherView.baseViews!!.siqBaseFab)
                        binding.siqCustomCoreFab.setAliasBaseFabBadgeCountView(launcherView.baseViews!!.siqBadgeCount)
                    }
                    val coreFab: View = binding.siqCustomCoreFab
                    val layoutParams = coreFab.layoutParams as ConstraintLayout.LayoutParams
                    // The biases pin the core button to a corner of its layout: 1 for right or
                    // bottom, 0 for left or top.
                    layoutParams.horizontalBias = if (isRightSide) 1f else 0f
                    layoutParams.verticalBias = if (isBottomSide) 1f else 0f
                    coreFab.layoutParams = layoutParams
                    binding.root.visibility = if (isAliasMode()) View.GONE else View.VISIBLE
                }
            }
            // Remembering the theme style lets the next call decide whether the binding can be
            // reused.
            launcherView.cachedId = themeStyle
            launcherView.launcherFAB = binding
            launcherView.launcherView = binding.root
            // This view is used for haptic feedback, and its click listener is cleared in mode 2.
            // It is the core button in alias mode and the whole root otherwise.
            launcherView.launcherFABCollapsed = if (isAliasMode()) binding.siqCustomCoreFab else binding.root
            refreshLauncherViews(launcherView)

            // Lazy, so the open chat ids are fetched only when a later expression needs them. The
            // two properties each fetch separately.
            val openChatIds by lazy { ArrayList(LiveChatUtil.getAllOpenChatIds()) }
            val openConversationIds by lazy { ArrayList(LiveChatUtil.getAllOpenChatIds()) }
            val fab = binding.siqCustomCoreFab
            val callEnabled = isCallEnabled()
            // The call button shows only when calls are enabled and no call is running. With
            // conversations enabled it also needs chat to be disabled. Without conversations the
            // condition reduces to articles being disabled and no chats being open, so an open
            // chat hides it.
            val showCallFab = isCallEnabled() && !CallManager.isCallActive() &&
                    (if (isConversationEnabled()) !isChatEnabled() else !isArticlesEnabled() && (isArticlesEnabled() || openConversationIds.size == 0))
            // The chat is looked up only during an active call, on the IO dispatcher, through the
            // call's visitor id. The result is true when that chat exists and has the Call type.
            val isCallChat = if (!CallManager.isCallActive()) {
                false
            } else {
                withContext(Dispatchers.IO) {
                    val visitorId = CallManager.getActiveCallVisitorId()
                    val chat = LiveChatUtil.getChat(visitorId?.let { LiveChatUtil.getChatidfromVisitorID(it) })
                    chat != null && chat.type == SalesIQChat.ChatType.Call
                }
            }
            val conversationEnabled = isConversationEnabled()
            // Because && binds tighter than ||, the chat button shows when chat is enabled and
            // either multiple chats are allowed with conversations enabled, or no chat is open.
            val showChatFab = isChatEnabled() &&
                    (!LiveChatUtil.isMultipleChatsDisabled() && isConversationEnabled() || openChatIds.size == 0)
            // Forces the lazy chat id list on the IO dispatcher if nothing above has fetched it
            // yet.
            val hasOpenChats = withContext(Dispatchers.IO) {
                openChatIds.size > 0
            }
            // Hands the button set all its flags in one object, together with the active
            // properties and the horizontal and vertical alignment taken from the stored side.
            fab.setFabsVisibility(
                MobilistenToggleFAB.FabsVisibility(
                    true,
                    callEnabled,
                    showCallFab,
                    isCallChat,
                    conversationEnabled,
                    showChatFab,
                    hasOpenChats,
                    isArticlesEnabled(),
                    !LiveChatUtil.isMultipleChatsDisabled(),
                    false,
                    activeLauncherProperties,
                    if (isRightSide) MobilistenToggleFAB.HorizontalAlignment.End else MobilistenToggleFAB.HorizontalAlignment.Start,
                    if (isBottomSide) MobilistenToggleFAB.VerticalAlignment.Bottom else MobilistenToggleFAB.VerticalAlignment.Top
                )
            )
            fab.elevation = 6.toPxFloat()
            // The scrim sits behind the expanded buttons. A tap on it collapses them and hides the
            // scrim once the collapse finishes.
            fab.setScrimView(binding.scrimView)
            binding.scrimView.setOnClickListener {
                binding.siqCustomCoreFab.collapse(true) { binding.scrimView.visibility = View.GONE }
            }
            // Opens the chat from whichever activity is current at click time and collapses the
            // buttons. The chat is asked to wait when a clicked trigger is pending or a
            // widget-interaction trigger is due. The scrim is hidden both by the open callback and
            // after the collapse.
            fab.setOnChatClickListener {
                LiveChatUtil.openChat(
                    currentActivity, null, false, true,
                    TriggerUtil.hasPendingTrigger(TriggerEvent.Clicked) || UTSUtil.shouldWaitForWidgetInteractionTrigger(),
                    true, null, { binding.scrimView.visibility = View.GONE }, null
                )
                fab.collapse(false) { binding.scrimView.visibility = View.GONE }
            }
            // During an active call, the ongoing call opens directly when neither conversations
            // nor articles are enabled; otherwise SalesIQActivity starts with open_call_screen
            // set. With no call and neither feature enabled, the same activity starts after the
            // collapse, on the main dispatcher. In every other case the screens open through
            // ScreenNavigator.
            fab.setOnCallClickListener {
                if (CallManager.isCallActive()) {
                    if (!isConversationEnabled() && !isArticlesEnabled()) {
                        CallManager.openOngoingCall(themedContext)
                    } else {
                        val context = fab.context
                        val intent = Intent(fab.context, SalesIQActivity::class.java)
                        intent.putExtra("open_call_screen", true)
                        context.startActivity(intent)
                    }
                } else if (!isConversationEnabled() && !isArticlesEnabled()) {
                    backgroundScope.launch {
                        withContext(Dispatchers.Main) {
                            fab.collapse(false) { binding.scrimView.visibility = View.GONE }
                            val intent = Intent(fab.context, SalesIQActivity::class.java)
                            intent.putExtra("open_call_screen", true)
                            fab.context.startActivity(intent)
                        }
                    }
                } else {
                    ScreenNavigator.openSalesIQ(activity, null, false, true, false, false, null)
                }
            }
            // When the registry has no launcher view for this activity, any dismiss views left
            // from an earlier build are detached so that ensureDragDismissViews below creates
            // fresh ones.
            if (LauncherViewRegistry.getLauncherView(activity) == null) {
                removeDragDismissViews(activity)
            }

            val isDismissViewCreated = ensureDragDismissViews(launcherView)
            isNewBinding = !isNewBinding || isDismissViewCreated
            // True only when three things hold: an existing holder kept the same binding, no
            // recreation was asked for, and the launcher may show. In that case the views already
            // in the window just get new layout parameters at the end.
            val isUpdate = !forceRecreate && canShowLauncher && isExistingLauncher && oldViews?.contains(binding) == true
            // The call overlay is built when calls are enabled and either no overlay exists or the
            // views are being added rather than updated. It starts hidden at 25 dp elevation. Only
            // outside alias mode does it get the overlay background colour, and its indicator is
            // tinted from the theme.
            if (isCallEnabled() && (launcherView.dismissTargetView == null || !isUpdate)) {
                val overlayBinding = LauncherOverlayBinding.inflate(LayoutInflater.from(themedContext), binding.root, false)
                overlayBinding.root.elevation = 25.toPxFloat()
                overlayBinding.root.visibility = View.GONE
                if (!isAliasMode()) {
                    overlayBinding.root.setBackgroundColor(
                        ResourcesCompat.getColor(
                            overlayBinding.root.context.resources,
                            R.color.siq_launcher_overlay_background,
                            overlayBinding.root.context.theme
                        )
                    )
                }
                // The cast requires the indicator background to be a GradientDrawable. Any other
                // drawable throws, which ends this build through the outer runCatching.
                val drawable = overlayBinding.siqOverlayIndicator.background as GradientDrawable
                drawable.setColor(themedContext.getThemeColor(R.attr.siq_launcher_overlay_indicator_color))
                overlayBinding.siqOverlayText.text = overlayBinding.root.context.getString(R.string.siq_launcher_overlay_text)
                overlayBinding.siqOverlayIndicator.background = drawable
                launcherView.dismissTargetView = overlayBinding
            }
            // When no recreation was asked for and the launcher may not show, its views are
            // removed. When recreation was asked for, or the launcher may show and isNewBinding is
            // set, the dismiss label text is reloaded in the chosen language.
            if (!forceRecreate && (!canShowLauncher || !isNewBinding)) {
                if (!canShowLauncher) {
                    removeLauncher(activity)
                }
            } else {
                runCatching {
                    // Uses the SDK language when one is set and the device default otherwise. If
                    // building the localised context fails, the themed context stays as it was.
                    val language = LiveChatUtil.getLanguageOrNull() ?: Locale.getDefault().language
                    themedContext = themedContext.withLocale(Locale(language))
                }.onFailure {
                    LiveChatUtil.log(it)
                }
                launcherView.launcherLabel?.text = themedContext.getString(R.string.siq_drag_to_dismiss)
            }

            val currentScreenWidth = screenWidth
            var launcherYFraction = 0f
            // If reading the stored y fraction throws, the integer stored under launcher_y (or -1
            // when it is absent) is written back through LauncherUtils.setLauncherY. The fraction
            // stays 0, which gives a y of 0 below.
            runCatching {
                launcherYFraction = LauncherUtils.getLauncherYFraction()
            }.onFailure {
                LauncherUtils.getPreferences()?.let { preferences ->
                    LauncherUtils.setLauncherY(preferences.getInt("launcher_y", -1))
                }
            }
            val launcherX: Int
            val launcherY: Int
            // In every mode except 2, the window sits at offset 0,0 and the button's biases inside
            // the layout place it.
            if (activeLauncherProperties?.mode != 2) {
                if (currentScreenWidth == -1) {
                    LauncherUtils.updateLauncherPosition(screenHeight, true, MobilistenToggleFAB.VerticalAlignment.Bottom)
                }
                launcherX = 0
                launcherY = 0
            } else {
                // Take a screen width of 1080, a launcher size of 168 and a margin of 48. A
                // left-side launcher gets x = 1080 - 168 - 96 = 816, and a right-side one gets 0.
                launcherX = if (isRightSide) 0 else screenWidth - launcherSize.toInt() - launcherMargin * 2
                // A fraction of exactly 1 places the launcher at the screen height minus one size
                // and two margins, and 0 gives 0. Any other fraction is scaled and clamped: with a
                // height of 2340, 0.5 gives 1170, which lies inside the clamp range of 0 to 2124.
                launcherY = when (launcherYFraction) {
                    1f -> screenHeight - (launcherSize.toInt() + launcherMargin * 2)
                    0f -> 0
                    else -> clampLauncherY((launcherYFraction * screenHeight).toInt())
                }
                // This runs on the IO dispatcher. When the computed y lies in the bottom band and
                // the stored side is bottom, is_launcher_in_bottom_side is committed as false
                // synchronously, and refreshChatBubble(true) schedules another forced build.
                withContext(Dispatchers.IO) {
                    if (isLauncherInBottomSide(launcherY) && isBottomSide) {
                        LauncherUtils.getPreferences()?.edit()?.putBoolean("is_launcher_in_bottom_side", false)?.commit()
                        refreshChatBubble(true)
                    }
                }
            }

            // In alias mode the core button lives in a full-window layout, so its position is set
            // through margins. At the bottom, its bottom margin is launcherY plus the bottom
            // offset. At the top, its top margin is totalHeight minus launcherY minus 88 dp: for
            // example 2400 - 300 - 264 = 1836, with 88 dp as 264 pixels.
            if (isAliasMode()) {
                launcherView.launcherFAB?.siqCustomCoreFab?.let { coreFab ->
                    val layoutParams = coreFab.layoutParams as ConstraintLayout.LayoutParams
                    if (isBottomSide) {
                        layoutParams.verticalBias = 1f
                        layoutParams.topMargin = 0
                        layoutParams.bottomMargin = addBottomOffset(launcherY)
                    } else {
                        layoutParams.verticalBias = 0f
                        layoutParams.topMargin = totalHeight - (launcherY + 88.toPx())
                        layoutParams.bottomMargin = 0
                    }
                    coreFab.layoutParams = layoutParams
                }
                updateAliasAlignment(
                    launcherView,
                    if (isBottomSide) MobilistenToggleFAB.VerticalAlignment.Bottom else MobilistenToggleFAB.VerticalAlignment.Top
                )
            }
            // The window offsets take effect when the parameters are passed to addView or
            // updateViewLayout below.
            launcherView.launcherLayoutParams?.x = launcherX
            launcherView.launcherLayoutParams?.y = launcherY
            isLauncherUpdating = true
            // The update path only re-applies layout parameters to views already in the window,
            // and it skips every addition and removal below.
            if (isUpdate) {
                LiveChatUtil.log("LauncherLogs ${launcherView.launcherView?.hashCode() ?: 0} ${launcherView.baseViews?.hashCode() ?: 0} update $isNewBinding")
                launcherView.updateLauncherViewHolder()
                return@runCatching
            }
            LiveChatUtil.log("LauncherLogs ${launcherView.launcherView?.hashCode() ?: 0} ${launcherView.baseViews?.hashCode() ?: 0} new $isNewBinding")
            // The dismiss views are hidden before the launcher is added again.
            updateDismissViews(false, false)
            // The outgoing bindings lose their elevation, so they cast no shadow during the short
            // time they sit in the window next to the new ones.
            oldViews?.forEach { view ->
                if (view is LauncherLayoutBinding) {
                    view.siqCustomCoreFab.elevation = 0f
                    view.siqCustomCoreFab.baseFab.elevation = 0f
                } else if (view is BaseFabAliasBinding) {
                    view.siqBaseFab.elevation = 0f
                }
            }
            // Outside alias mode, the root is added with the collapsed parameters, followed by the
            // call overlay at full width and window height. The old views are removed from a
            // separate coroutine after 10 ms. A failure there posts ViewRemovalFailed instead of
            // ending this build.
            if (!isAliasMode()) {
                addViewSafely(windowManager, binding.root, launcherView.launcherLayoutParams)
                LiveChatUtil.log("LauncherLogs | Added bindingRoot(1): ${binding.root.hashCode()} ${activity.javaClass.canonicalName} ${activity.hashCode()}")
                launcherView.dismissTargetView?.root?.let { overlay ->
                    val manager = windowManager
                    val params = WindowManager.LayoutParams(-1, -2, 2, 262952, -2).apply {
                        height = windowHeight
                    }
                    addViewSafely(manager, overlay, params)
                }
                oldViews?.let { views ->
                    launchInScope {
                        runCatching {
                            delay(10)
                            removeOldViews(views)
                        }.onFailure {
                            LauncherEventBus.post(LauncherEvent.ViewRemovalFailed())
                        }
                    }
                }
            } else {
                // In alias mode three windows are added in order, with 10 ms pauses: the
                // full-window root, the base button with the collapsed parameters, and then the
                // overlay. The old views are removed inline after a further 10 ms, and a failure
                // posts the same event.
                windowManager?.let { manager ->
                    addViewSafely(manager, binding.root, launcherView.expandedLayoutParams)
                }
                LiveChatUtil.log("LauncherLogs | Added bindingRoot: ${binding.root.hashCode()} ${activity.javaClass.canonicalName} ${activity.hashCode()}")
                delay(10)
                addViewSafely(windowManager, launcherView.baseViews?.root, launcherView.launcherLayoutParams)
                LiveChatUtil.log("LauncherLogs | Added baseFabAlias: ${launcherView.baseViews?.root?.hashCode()} ${activity.javaClass.canonicalName} ${activity.hashCode()}")
                delay(10)
                val params = WindowManager.LayoutParams(-1, -2, 2, 262952, -2).apply {
                    height = windowHeight
                }
                addViewSafely(windowManager, launcherView.dismissTargetView?.root, params)
                oldViews?.let { views ->
                    runCatching {
                        delay(10)
                        removeOldViews(views)
                    }.onFailure {
                        LauncherEventBus.post(LauncherEvent.ViewRemovalFailed())
                    }
                }
            }
            // Registers the root for the activity and stores the holder again, then wires touch
            // handling. It uses the alias binding's base button when present and the core button's
            // own base button otherwise. If neither exists, the assertion throws and the catch
            // below logs it.
            LauncherViewRegistry.addLauncherView(activity, launcherView.launcherView)
            launcherViews[activity.hashCode()] = launcherView
            val baseFab = launcherView.baseViews?.siqBaseFab ?: launcherView.launcherFAB?.siqCustomCoreFab?.baseFab
            setupLauncherTouch(activity, baseFab!!)
        }.onFailure {
            // Only the failure path clears the flag here. A successful build leaves it set until
            // removeLauncherViews runs.
            isLauncherUpdating = false
            LiveChatUtil.log(it)
        }
    }

    /**
     * Takes old bindings out of the window immediately; entries of any other type are only logged.
     * A view that is not attached makes removeViewImmediate throw, which stops the loop and
     * reaches the caller's failure handler.
     */
    private fun removeOldViews(views: List<Any>) {
        for (view in views) {
            if (view is LauncherLayoutBinding) {
                windowManager?.removeViewImmediate(view.root)
            } else if (view is BaseFabAliasBinding) {
                windowManager?.removeViewImmediate(view.root)
            }
            LiveChatUtil.log("LauncherLogs ${view.hashCode()} removed")
        }
    }

    @JvmStatic
    fun applyLauncherProperties(launcherProperties: LauncherProperties, isCustom: Boolean = false) {
        if (isCustom) {
            customLauncherProperties = launcherProperties
        }
        activeLauncherProperties = launcherProperties
        LauncherUtils.getPreferences()?.let { preferences ->
            val editor = preferences.edit()
            // When the new mode differs from the default mode, the stored position keys are queued
            // for removal before the new values are written.
            if (launcherProperties.mode != LauncherUtils.getDefaultLauncherMode() && launcherProperties.mode != LauncherUtils.getDefaultLauncherMode()) {
                clearLauncherPrefs(editor)
            }
            // An x at or past half the screen width counts as the right side. With a width of
            // 1080, x 600 stores true and x 400 stores false.
            launcherProperties.x?.let { x ->
                editor.putBoolean("launcher_in_right_side", x.toInt() >= screenWidth / 2)
            }
            // A y inside 0 to windowHeight is stored as a fraction of the window height, and any
            // other y is stored as 0; with a window height of 2000, y 500 stores 0.25.
            // is_launcher_in_bottom_side receives the negation of isLauncherInBottomSide for that
            // y.
            launcherProperties.y?.let { value ->
                val y = value.toInt()
                editor.putFloat("launcher_y_in_points", (if (y in 0..windowHeight) y.toFloat() else 0f) / windowHeight)
                editor.putBoolean("is_launcher_in_bottom_side", !isLauncherInBottomSide(y))
            }
            // An explicit side is written after the x-derived one, so it wins when both are given.
            launcherProperties.isInRightSide?.let { inRightSide ->
                editor.putBoolean("launcher_in_right_side", inRightSide)
            }
            editor.putInt("launcher_mode", launcherProperties.mode)
            editor.apply()
        }
        // Removal and addition run in one coroutine so they happen in order. The call-site stack
        // trace is kept for the removal log.
        if (currentActivity != null && shouldShowLauncher(currentActivity)) {
            val stackTrace = Log.getStackTraceString(Throwable())
            LiveChatUtil.log(
                "LauncherLogs applyLauncherProperties ${currentActivity?.javaClass?.canonicalName}, hashCode: ${currentActivity?.hashCode()}\n\n$stackTrace"
            )
            launchInScope {
                removeLauncherViews(currentActivity, stackTrace)
                addLauncher(currentActivity, canShowLauncher = true)
            }
        }
    }

    /**
     * Each removal sits in its own runCatching, so a view that is not attached does not stop the
     * other removal. Nulling the fields makes ensureDragDismissViews build both views again.
     */
    private fun detachDismissViews(launcherView: LauncherViewHolder) {
        runCatching {
            windowManager?.removeViewImmediate(launcherView.launcherImageView)
        }
        launcherView.launcherImageView = null
        launcherView.collapsedLayoutParams = null
        runCatching {
            windowManager?.removeViewImmediate(launcherView.launcherLabelContainer)
        }
        launcherView.launcherLabelContainer = null
        launcherView.dismissLayoutParams = null
    }

    @JvmStatic
    fun removeDragDismissViews(activity: Activity? = null) {
        if (activity == null) {
            for (entry in launcherViews.entries) {
                detachDismissViews(entry.value)
            }
        } else {
            launcherViews[activity.hashCode()]?.let { detachDismissViews(it) }
        }
    }

    /**
     * Only queues removals on the editor; nothing changes until the caller applies it.
     */
    private fun clearLauncherPrefs(editor: SharedPreferences.Editor) {
        editor.remove("launcher_x")
        editor.remove("launcher_y")
        editor.remove("launcher_y_in_points")
        editor.remove("launcher_in_right_side")
    }

    @JvmStatic
    fun setDragToDismissEnabled(enable: Boolean) {
        uiScope.launch {
            PreferenceStore.putBoolean(PreferenceKey.EnableDragDismissing, enable).fireAndForget()
            if (!enable) {
                updateDismissViews(false, false)
                removeDragDismissViews()
            } else {
                LauncherState.setDismissed(false)
                ensureDragDismissViews(getCurrentLauncherViewHolder())
                refreshChatBubble(true)
            }
        }
    }

    @JvmStatic
    fun setLauncherVisibility(mode: ZohoSalesIQ.Launcher.VisibilityMode, skipRefresh: Boolean) {
        PreferenceStore.putString(PreferenceKey.LauncherVisibilityMode, mode.name).fireAndForget()
        if (mode != ZohoSalesIQ.Launcher.VisibilityMode.NEVER) {
            LauncherState.setDismissed(false)
        }
        if (!skipRefresh) {
            refreshChatBubble()
        }
    }

    @JvmStatic
    fun setCustomLauncherVisible(isVisible: Boolean) {
        notifyCustomLauncherVisibility(isVisible)
    }

    @JvmStatic
    fun notifyCustomLauncherVisibility(isVisible: Boolean, onComplete: (() -> Unit)? = null) {
        val listener = ZohoLiveChat.getListener()
        if (listener != null) {
            val lastVisibility = lastCustomLauncherVisibility
            val handled = if (lastVisibility != null && lastVisibility == isVisible) {
                onComplete?.invoke()
            } else {
                uiScope.launch {
                    listener.handleCustomLauncherVisibility(isVisible)
                    onComplete?.invoke()
                }
                lastCustomLauncherVisibility = isVisible
                Unit
            }
            if (handled != null) {
                return
            }
        }
        onComplete?.invoke()
    }

    private fun updateAliasAlignment(launcherView: LauncherViewHolder, alignment: MobilistenToggleFAB.VerticalAlignment) {}

    @JvmStatic
    fun getCustomLauncherVisibilityMode(): ZohoSalesIQ.Launcher.VisibilityMode {
        return ZohoSalesIQ.Launcher.VisibilityMode.values().firstOrNull {
            it.name == PreferenceStore.getString(
                PreferenceKey.CustomLauncherVisibilityMode,
                ZohoSalesIQ.Launcher.VisibilityMode.NEVER.name
            )
        } ?: ZohoSalesIQ.Launcher.VisibilityMode.NEVER
    }

    @JvmStatic
    fun updateCustomLauncherVisibility() {
        val embedAllowed = LiveChatUtil.isEmbedAllowed()
        var canShowCustomLauncher = isCustomLauncherEnabled && embedAllowed &&
                !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()
        if (!LiveChatUtil.isSupportedVersion() || !embedAllowed || !LiveChatUtil.isAppEnabled()) {
            canShowCustomLauncher = false
        }
        var isVisible = embedAllowed && !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline() &&
                FeatureFlags.isChatEnabled() && !MobilistenUtil.isSdkLocked() && !LauncherState.isBlocked()
        // Calls count as available unless the SDK is disabled outside business hours, calls are
        // off, the SDK is locked or the launcher is blocked.
        val isCallAvailable = !(LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline() || !FeatureFlags.isCallEnabled() ||
                MobilistenUtil.isSdkLocked() || LauncherState.isBlocked())
        if (canShowCustomLauncher) {
            isVisible = if (isVisible || isCallAvailable) {
                when (getCustomLauncherVisibilityMode()) {
                    ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS -> true
                    ZohoSalesIQ.Launcher.VisibilityMode.NEVER -> false
                    ZohoSalesIQ.Launcher.VisibilityMode.WHEN_ACTIVE_CHAT -> LiveChatUtil.getAllOpenChatIds().isNotEmpty()
                }
            } else {
                false
            }
        }
        if (isCustomLauncherEnabled) {
            notifyCustomLauncherVisibility(isVisible)
        }
    }

    @JvmStatic
    fun getLauncherProperties(): LauncherProperties? {
        return activeLauncherProperties
    }

    /**
     * Resolves the launcher size against the current activity, or the application when no activity
     * is current, themed with the current style.
     */
    private fun getLauncherSize(): Float {
        return getThemedContext().resources.getDimension(R.dimen.siq_launcher_size)
    }

    @JvmStatic
    fun getLauncherVisibilityMode(): ZohoSalesIQ.Launcher.VisibilityMode {
        return ZohoSalesIQ.Launcher.VisibilityMode.values().firstOrNull {
            it.name == PreferenceStore.getString(
                PreferenceKey.LauncherVisibilityMode,
                ZohoSalesIQ.Launcher.VisibilityMode.NEVER.name
            )
        } ?: ZohoSalesIQ.Launcher.VisibilityMode.NEVER
    }

    /**
     * Wraps the current activity, or the application when no activity is current, in the style for
     * the current theme mode. It throws when neither exists.
     */
    private fun getThemedContext(): Context {
        val context: Context = currentActivity ?: MobilistenInitProvider.getApplication()!!
        val themeStyle = ZohoSalesIQ.getStyleForCurrentThemeMode()
        return ContextThemeWrapper(context, themeStyle)
    }

    @JvmStatic
    fun checkKeyboardVisibility() {
        val activity = ApplicationManager.getCurrentActivity()
        val rootView = activity?.window?.decorView?.rootView ?: return
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val height = rootView.height
        val keyboardHeight = height - rect.bottom
        if (keyboardHeight > height * 0.15) {
            // Mode 1 always removes the launcher while the keyboard is open. Mode 2 removes it
            // only when its y from the stored fraction plus half the button height is below the
            // keyboard height, for example 240 + 75 < 900. Any other mode returns without changing
            // keyboardVisible.
            if (activeLauncherProperties?.mode != 1) {
                if (activeLauncherProperties?.mode != 2) {
                    return
                }
                val launcherY = LauncherUtils.getLauncherYFraction() * height
                val fabHeight = getCurrentLauncherViewHolder()?.launcherFAB?.siqCustomCoreFab?.measuredHeight?.toFloat() ?: 0f
                if (!(launcherY + fabHeight / 2 < keyboardHeight)) {
                    return
                }
            }
            removeLauncher(activity)
            keyboardVisible = true
        } else {
            // Closing the keyboard shows the launcher again only when it may show and no build or
            // update is marked as running.
            keyboardVisible = false
            if (shouldShowLauncher(activity) && !isLauncherUpdating) {
                refreshChatBubble()
            }
        }
    }

    private fun setupLauncherTouch(activity: Activity?, view: View) {
        // In mode 2 the launcher can be dragged. Taps pass through the gesture detector, and the
        // click listener on the collapsed view is cleared so only the touch listener reacts. A
        // holder keeps one touch listener, and the shared start position is seeded from the window
        // offsets only when that listener is first created. In other modes, a plain click on the
        // root opens the chat.
        if (activity == null) {
            return
        }
        val launcherView = launcherViews[activity.hashCode()]
        if (launcherView?.launcherView != null && activeLauncherProperties?.mode == 2) {
            gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }
            })
            // A new setup begins with no finger down.
            isReleased = true
            launcherView.launcherFABCollapsed!!.setOnClickListener(null)
            var touchListener = launcherView.touchHandler
            if (touchListener == null) {
                touchListener = LauncherTouchListener()
                LauncherTouchListener.setInitialX(launcherView.launcherLayoutParams?.x.valueOrZero())
                LauncherTouchListener.setInitialY(launcherView.launcherLayoutParams?.y.valueOrZero())
                LiveChatUtil.log("Launcher new onTouch")
                launcherView.touchHandler = touchListener
                launcherViews[activity.hashCode()] = launcherView
            }
            launcherViews[activity.hashCode()] = launcherView
            view.setOnTouchListener(touchListener)
            return
        }
        launcherView?.launcherView?.setOnClickListener {
            runCatching {
                LiveChatUtil.openChat(currentActivity, false, true, UTSUtil.shouldWaitForWidgetInteractionTrigger(), true)
            }.onFailure {
                LiveChatUtil.log(it)
            }
        }
    }

    // Adds the drag-to-dismiss gradient and target views to the window; returns true when any of them was created
    private suspend fun ensureDragDismissViews(launcherView: LauncherViewHolder?): Boolean {
        var isCreated = false
        // Returns false without building anything when drag-to-dismiss is off, the launcher was
        // dismissed or there is no holder.
        if (!isDragDismissEnabled() || LauncherState.isDismissed() || launcherView == null) {
            return isCreated
        }
        val themedContext = ContextThemeWrapper(application, ZohoSalesIQ.getStyleForCurrentThemeMode())
        // The gradient strip is built only when it is missing. It spans the full width, is as tall
        // as the gradient-height dimension, and has its two colours running from bottom to top.
        if (launcherView.launcherLabelContainer == null) {
            isCreated = true
            launcherView.dismissLayoutParams = WindowManager.LayoutParams()
            launcherView.launcherLabelContainer = LayoutInflater.from(themedContext).inflate(R.layout.siq_drag_dismiss_gradient, null)
            val gradientView = launcherView.launcherLabelContainer!!
            val colors = IntArray(2)
            colors[0] = application.getColorCompat(R.color.siq_drag_dismiss_gradient_start)
            colors[1] = application.getColorCompat(R.color.siq_drag_dismiss_gradient_end)
            gradientView.setGradientBackground(GradientDrawable.Orientation.BOTTOM_TOP, colors)
            launcherView.dismissLayoutParams?.type = 2
            launcherView.dismissLayoutParams?.flags = 40
            launcherView.dismissLayoutParams?.format = -3
            launcherView.dismissLayoutParams?.width = -1
            launcherView.dismissLayoutParams?.height = application.resources.getDimension(R.dimen.siq_drag_dismiss_gradient_height).toInt()
            launcherView.dismissLayoutParams?.gravity = 80
            windowManager?.let { manager ->
                addViewSafely(manager, launcherView.launcherLabelContainer, launcherView.dismissLayoutParams)
            }
        }
        // The pause separates adding the gradient from adding the dismiss view.
        delay(10)
        // The dismiss view is built only when it is missing, and it gets 8 dp of bottom padding.
        // Its label is kept in the holder so addLauncher and updateDismissViews can change the
        // label's text and alpha.
        if (launcherView.launcherImageView == null) {
            isCreated = true
            launcherView.launcherImageView = LayoutInflater.from(themedContext).inflate(R.layout.siq_drag_dismiss_view, null)
            launcherView.launcherLabel = launcherView.launcherImageView!!.findViewById<TextView>(R.id.siq_dismiss_label)
            launcherView.collapsedLayoutParams = WindowManager.LayoutParams()
            launcherView.collapsedLayoutParams?.gravity = 81
            launcherView.collapsedLayoutParams?.type = 2
            launcherView.collapsedLayoutParams?.flags = 40
            launcherView.collapsedLayoutParams?.format = -3
            launcherView.collapsedLayoutParams?.width = -2
            launcherView.collapsedLayoutParams?.height = -2
            windowManager?.let { manager ->
                addViewSafely(manager, launcherView.launcherImageView, launcherView.collapsedLayoutParams)
            }
            launcherView.launcherImageView?.setPadding(0, 0, 0, dismissViewBottomPadding)
        }
        return isCreated
    }

    @JvmStatic
    fun shouldShowLauncher(activity: Activity?): Boolean {
        var canShow = false
        if (ApplicationManager.isInitialized) {
            var isAllowed: Boolean
            var isDecided: Boolean
            // Without per-activity configuration, the answer is decided here. Shared preferences
            // must exist, the user must not have hidden the launcher, the activity must not be a
            // SalesIQBaseActivity, the keyboard must be closed, and isLauncherAllowed must hold.
            if (!LauncherState.hasActivityLevelConfig()) {
                isAllowed = if (LauncherUtils.getPreferences() != null && !isLauncherHiddenByUser() &&
                    activity !is SalesIQBaseActivity && !keyboardVisible
                ) {
                    isLauncherAllowed()
                } else {
                    false
                }
                isDecided = true
            } else {
                isAllowed = false
                isDecided = false
            }
            // With per-activity configuration, an unsupported version, a disallowed embed or a
            // disabled app settles the answer as false.
            if (!isDecided && (!LiveChatUtil.isSupportedVersion() || !LiveChatUtil.isEmbedAllowed() || !LiveChatUtil.isAppEnabled())) {
                isAllowed = false
                isDecided = true
            }
            // Otherwise the activity must pass the screen, keyboard, business-hours, feature, lock
            // and block checks. The CHAT entry of the launcher activity configuration is then
            // looked up by the activity's canonical class name. A listed activity uses its stored
            // Boolean, with null read as false, and an unlisted one is allowed.
            if (!isDecided) {
                isAllowed = if (activity !is SalesIQBaseActivity && (activity == null || !ScreenUtil.isSalesIQScreen(activity)) &&
                    !keyboardVisible && !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline() &&
                    (FeatureFlags.isChatEnabled() || FeatureFlags.isCallEnabled()) &&
                    !MobilistenUtil.isSdkLocked() && !LauncherState.isBlocked()
                ) {
                    val applicationManager = ZohoLiveChat.getApplicationManager()
                    @Suppress("UNCHECKED_CAST")
                    val activityConfig: Map<String?, Any?> =
                        (applicationManager?.getLauncherActivityConfig()?.get(ScreenType.CHAT) as Hashtable<String?, Any?>?)
                            ?: emptyMap()
                    if (activityConfig.containsKey(activity?.javaClass?.canonicalName)) {
                        (activityConfig[activity?.javaClass?.canonicalName] as Boolean?).orFalse()
                    } else {
                        true
                    }
                } else {
                    false
                }
            }
            // An allowed activity still needs the launcher not to be dismissed and the visibility
            // mode to agree. ALWAYS shows it, NEVER falls back to isLauncherAllowed, and
            // WHEN_ACTIVE_CHAT needs at least one open chat.
            if (isAllowed) {
                if (!LauncherState.isDismissed()) {
                    val isVisibleByMode = when (getLauncherVisibilityMode()) {
                        ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS -> true
                        ZohoSalesIQ.Launcher.VisibilityMode.NEVER -> isLauncherAllowed()
                        ZohoSalesIQ.Launcher.VisibilityMode.WHEN_ACTIVE_CHAT -> LiveChatUtil.getAllOpenChatIds().isNotEmpty()
                    }
                    if (isVisibleByMode) {
                        canShow = true
                    }
                }
            } else {
                canShow = isAllowed
            }
        }
        return canShow
    }

    private fun isLauncherAllowed(): Boolean {
        // Shared gate for both configuration paths. The SDK must allow a launcher, embedding must
        // be allowed, and the SDK must not be disabled outside business hours.
        return LiveChatUtil.canShowLauncher() && LiveChatUtil.isEmbedAllowed() &&
                !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()
    }

    private fun isCallEnabled(): Boolean {
        return FeatureFlags.isCallEnabled()
    }

    private fun isChatEnabled(): Boolean {
        return FeatureFlags.isChatEnabled()
    }

    private fun isConversationEnabled(): Boolean {
        return LiveChatUtil.isConversationEnabled()
    }

    @JvmStatic
    fun isDragDismissEnabled(): Boolean {
        return PreferenceStore.getBoolean(PreferenceKey.EnableDragDismissing, false)
    }

    private fun isArticlesEnabled(): Boolean {
        return LiveChatUtil.isArticlesEnabled()
    }

    private fun isLauncherHiddenByUser(): Boolean {
        // Hidden in two cases: the showLaucher key exists in the launcher preferences with the
        // value false, or a general launcher mode is stored and it is NEVER. Because && binds
        // tighter than ||, either condition alone is enough.
        val showLauncher = LauncherUtils.getPreferences()?.getBoolean("showLaucher", false).orFalse()
        val key = PreferenceKey.LauncherVisibilityMode
        val never = ZohoSalesIQ.Launcher.VisibilityMode.NEVER
        val isNever = PreferenceStore.getString(key, never.name) == never.name
        val preferences = LauncherUtils.getPreferences()
        return preferences != null && preferences.contains("showLaucher") && !showLauncher || PreferenceStore.contains(key) && isNever
    }

    private fun isLauncherInBottomSide(y: Int): Boolean {
        // True when y lies above a threshold near the screen height. The threshold is the height
        // minus one launcher size plus 16 dp (three sizes in alias mode), minus the system bar
        // height. With a height of 2340, a size of 168, 16 dp as 48 and a bar of 72, the threshold
        // is 2052, so y 2100 is in the band.
        return y > screenHeight - ((if (isAliasMode()) getLauncherSize().toInt() * 3 else getLauncherSize().toInt() + 16.toPx()) + LauncherUtils.getSystemBarHeight())
    }

    private fun launchInScope(block: suspend CoroutineScope.() -> Unit) {
        // The stack trace is taken at the call site before launching. A failure inside the block
        // is then logged together with where the work was scheduled, instead of escaping the
        // coroutine.
        val stackTrace = Throwable().stackTraceToString()
        uiScope.launch {
            runCatching {
                block()
            }.onFailure {
                LiveChatUtil.log("LauncherLogs launch failed\n\n$stackTrace")
                LiveChatUtil.log(it)
            }
        }
    }

    private fun clampLauncherY(y: Int): Int {
        // Keeps y between 0 and the screen height minus one launcher size and one margin. With
        // 2340, 168 and 48, y -10 becomes 0 and y 3000 becomes 2124.
        return y.coerceAtLeast(0).coerceAtMost(screenHeight - (getLauncherSize().toInt() + launcherMargin))
    }

    @JvmStatic
    fun refreshLauncherProperties() {
        activeLauncherProperties?.let {
            applyLauncherProperties(it)
        }
    }

    @JvmStatic
    fun refreshLauncherVisibilityState() {
        refreshChatBubble()
    }

    @JvmStatic
    fun refreshChatBubble(forceRecreate: Boolean = false) {
        val activity = currentActivity
        val removeFromPreviousActivity = !ApplicationManager.isAppInForeground()
        launchInScope {
            runCatching {
                updateCustomLauncherVisibility()
                if (activity == null || LauncherViewRegistry.getLauncherHiddenState().value == true) {
                    return@launchInScope
                }
                LiveChatUtil.log("refreshChatBubble | activity name: ${activity.javaClass.canonicalName}")
                // The button and badge are looked up in the registered root. If either is missing,
                // or recreation was asked for, the launcher is rebuilt.
                val launcherView = LauncherViewRegistry.getLauncherView(activity)
                val fab: FloatingActionButton?
                val badgeView: TextView?
                if (launcherView != null) {
                    fab = launcherView.findViewById(R.id.siq_launcher_fab)
                    badgeView = launcherView.findViewById(R.id.siq_launcher_badge)
                    badgeView?.typeface = LauncherUtils.getRegularTypeface()
                } else {
                    fab = null
                    badgeView = null
                }
                val canShow = shouldShowLauncher(activity)
                // A launcher that may not show is removed from this activity. When the app is in
                // the background, it is also removed from the previous activity.
                if (!canShow) {
                    removeLauncherViews(activity)
                    if (removeFromPreviousActivity) {
                        ActivityTracker.getInstance().getPreviousActivity()?.let { previousActivity ->
                            removeLauncherViews(previousActivity)
                        }
                    }
                } else if (forceRecreate || fab == null || badgeView == null) {
                    addLauncher(activity, forceRecreate, canShow)
                } else {
                    // Otherwise only the badge background is replaced, with an oval in the theme
                    // colour, and the views are redrawn.
                    LiveChatUtil.log("refreshChatBubble | updating launcher")
                    val themedContext = ContextThemeWrapper(launcherView?.context, ZohoSalesIQ.getStyleForCurrentThemeMode())
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.OVAL
                    drawable.setColor(ThemeColorResolver.getColor(themedContext, R.attr.siq_launcher_badge_background_color))
                    badgeView.background = drawable
                    getCurrentLauncherViewHolder()?.let { refreshLauncherViews(it) }
                    fab.invalidate()
                    isLauncherUpdating = true
                }
            }
        }
    }

    @JvmStatic
    fun removeLauncher(activity: Activity?) {
        val stackTrace = Log.getStackTraceString(Throwable())
        launchInScope {
            removeLauncherViews(activity, stackTrace)
        }
    }

    /**
     * Window views are removed only when the registry's hidden state has a value and that value is
     * false. In that case the dismiss views are hidden, then the root, dismiss views, base button
     * and overlay are removed in that order, the overlay inside its own runCatching. The map entry
     * is dropped even when the holder had no roots. The registry entry and the updating flag are
     * cleared in every case.
     */
    private fun removeLauncherViews(activity: Activity?, stackTrace: String? = null) {
        LiveChatUtil.log(
            "LauncherLogs removeLauncher ${activity?.javaClass?.canonicalName}, hashCode: ${activity?.hashCode()}\n\n$stackTrace\n\n${Throwable().stackTraceToString()}"
        )
        runCatching {
            if (LauncherViewRegistry.getLauncherHiddenState().value != null) {
                val isHidden = LauncherViewRegistry.getLauncherHiddenState().value!!
                if (!isHidden && activity != null) {
                    val launcherView = launcherViews[activity.hashCode()]
                    if (launcherView != null && (launcherView.launcherFAB?.root != null || launcherView.baseViews?.root != null)) {
                        LiveChatUtil.log("removeChatView | remove launcher from windowManager: ${activity.javaClass.canonicalName}, hashCode: ${activity.hashCode()}")
                        updateDismissViews(false, false)
                        launcherView.launcherFAB?.root?.let { root ->
                            windowManager?.removeViewImmediate(root)
                        }
                        removeDragDismissViews(activity)
                        launcherView.baseViews?.root?.let { root ->
                            windowManager?.removeViewImmediate(root)
                        }
                        launcherView.dismissTargetView?.root?.let { root ->
                            runCatching { windowManager?.removeViewImmediate(root) }
                        }
                    }
                    launcherViews.remove(activity.hashCode())
                }
            }
        }.onFailure {
            LiveChatUtil.log(it)
        }
        LauncherViewRegistry.removeLauncherView(activity)
        isLauncherUpdating = false
    }

    @JvmStatic
    fun setKeyboardVisible(isVisible: Boolean) {
        keyboardVisible = isVisible
    }

    @JvmStatic
    fun updateLauncherIcon(drawable: Drawable?) {
        if (activeLauncherProperties == null) {
            refreshChatBubble()
        } else {
            launchInScope {
                getLauncherProperties()?.updateIcon(drawable)
                refreshChatBubble()
            }
        }
    }

    /**
     * Posted to the main scope and applied only to the current activity's holder. The dismiss
     * views show or hide together. The label alpha returns to 1 only when a release happens inside
     * the dismiss area. The isReleased parameter hides the field of the same name.
     */
    fun updateDismissViews(showDismissViews: Boolean, isInDismissArea: Boolean, isReleased: Boolean = false) {
        uiScope.launch {
            val launcherView = getCurrentLauncherViewHolder() ?: return@launch
            val visibility = if (showDismissViews) View.VISIBLE else View.GONE
            launcherView.launcherImageView?.visibility = visibility
            launcherView.launcherLabelContainer?.visibility = visibility
            if (isReleased && isInDismissArea) {
                launcherView.launcherLabel?.alpha = 1f
            }
        }
    }

    fun getCurrentLauncherViewHolder(): LauncherViewHolder? {
        // Looks the holder up by the current activity's hash code. It returns null when no
        // activity is current.
        return if (currentActivity != null) {
            launcherViews[currentActivity?.hashCode() ?: 0]
        } else {
            null
        }
    }

    /**
     * Re-applies layout parameters to views already in the window. In the foreground only this
     * holder is updated. In the background, the holders of the last three activities in
     * ApplicationManager.activityHashCodes are updated instead, or fewer when fewer are tracked.
     * In alias mode each holder needs two updates: the full-window root and the base button.
     * Failures, such as updating a view that is not attached, are logged.
     */
    fun LauncherViewHolder.updateLauncherViewHolder() {
        runCatching {
            if (ApplicationManager.isAppInForeground()) {
                if (isAliasMode()) {
                    windowManager?.updateViewLayout(launcherView, expandedLayoutParams)
                    windowManager?.updateViewLayout(baseViews?.root, launcherLayoutParams)
                } else {
                    windowManager?.updateViewLayout(launcherView, launcherLayoutParams)
                }
            } else {
                val count = 3.coerceAtMost(ApplicationManager.activityHashCodes.size)
                val activityHashCodes = ApplicationManager.activityHashCodes
                for (hashCode in activityHashCodes.reversed().subList(0, count)) {
                    val otherLauncherView = launcherViews[hashCode]
                    if (otherLauncherView != null && otherLauncherView.launcherView != null) {
                        if (isAliasMode()) {
                            windowManager?.updateViewLayout(otherLauncherView.launcherView, otherLauncherView.expandedLayoutParams)
                            windowManager?.updateViewLayout(otherLauncherView.baseViews?.root, otherLauncherView.launcherLayoutParams)
                            continue
                        }
                        windowManager?.updateViewLayout(otherLauncherView.launcherView, otherLauncherView.launcherLayoutParams)
                    }
                }
            }
        }.onFailure {
            LiveChatUtil.log(it)
        }
    }

    fun isAliasMode(): Boolean {
        // Alias mode means calls and chat are enabled while conversations are not. It is checked
        // afresh on every call, so the current flags decide each step separately.
        return isCallEnabled() && isChatEnabled() && !isConversationEnabled()
    }

    /**
     * Drives dragging, edge snapping and drag-to-dismiss for a launcher in mode 2. Its start
     * position lives in the companion object, so all listener instances share it.
     */
    class LauncherTouchListener : View.OnTouchListener {
        /**
         * Cached dismiss target, found on first use and cleared after a dismissal so that the next
         * drag looks it up again.
         */
        private var dismissTarget: View? = null
        private var lastX = 0
        private var lastY = 0
        /**
         * Raw screen coordinates of the last touch-down. getLauncherPosition measures movement
         * from them.
         */
        private var touchStartX = 0f
        private var touchStartY = 0f
        /**
         * True while the launcher is drawn into the dismiss target. Entering and leaving the area
         * each run one migration animation.
         */
        private var isInsideDismissArea = false
        private var isDragging = false
        /**
         * Delayed job, started on touch-down, that begins the drag. It is cancelled on release.
         */
        private var longPressJob: Job? = null
        /**
         * The latest migration animation. It is cancelled before another one starts and on
         * release.
         */
        private var migrationAnimator: ValueAnimator? = null
        /**
         * Set while a migration animation runs and cleared 300 ms after it reaches its target.
         * moveLauncher hides the alias-mode core root while it is set.
         */
        private var isMigrating = false

        /**
         * Animates the launcher to the nearer side after a drag. A finger in the left half sends
         * it to x = screen width minus the button width and aligns the buttons to the start;
         * otherwise x becomes 0 and they align to the end. The vertical alignment becomes Top when
         * y is in the bottom band, and a change of alignment shifts y by one margin.
         */
        private fun snapToEdge(launcherView: LauncherViewHolder?, event: MotionEvent, keepCurrentPosition: Boolean = false) {
            if (launcherView == null) {
                return
            }
            val (x, y) = getLauncherPosition(event)
            var targetY = 0f
            val alignment = if (isLauncherInBottomSide(y)) {
                MobilistenToggleFAB.VerticalAlignment.Top
            } else {
                MobilistenToggleFAB.VerticalAlignment.Bottom
            }
            // Compared with the alignment currently set on the button set. The buttons are re-laid
            // out at once, with animation off, before the window moves.
            val isAlignmentChanged = alignment != launcherView.launcherFAB?.siqCustomCoreFab?.fabsVisibility?.verticalAlignment
            val startX: Float
            val endX: Float
            val isLeftSide: Boolean
            val startY: Float
            // With keepCurrentPosition, the x offset stays where it is and only y animates toward
            // 0.
            if (keepCurrentPosition) {
                startX = launcherView.launcherLayoutParams?.x.orZero().toFloat()
                startY = launcherView.launcherLayoutParams?.y.orZero().toFloat()
                endX = launcherView.launcherLayoutParams?.x.orZero().toFloat()
                targetY = 0f
                isLeftSide = false
            } else {
                startX = x.toFloat()
                startY = y.toFloat()
                val clampedY = clampLauncherY(y).toFloat()
                targetY = clampedY
                if (isAlignmentChanged) {
                    targetY = if (alignment == MobilistenToggleFAB.VerticalAlignment.Top) clampedY + launcherMargin else clampedY - launcherMargin
                }
                if (!(event.rawX > screenWidth / 2)) {
                    val fabWidth = launcherView.launcherFAB?.siqCustomCoreFab?.measuredWidth.orZero()
                    endX = screenWidth.toFloat() - fabWidth
                    launcherView.launcherFAB?.siqCustomCoreFab?.let { coreFab ->
                        coreFab.setFabsVisibility(
                            coreFab.fabsVisibility.copy(
                                horizontalAlignment = MobilistenToggleFAB.HorizontalAlignment.Start,
                                verticalAlignment = alignment,
                                isAnimationEnabled = false
                            )
                        )
                    }
                    isLeftSide = true
                } else {
                    launcherView.launcherFAB?.siqCustomCoreFab?.let { coreFab ->
                        coreFab.setFabsVisibility(
                            coreFab.fabsVisibility.copy(
                                horizontalAlignment = MobilistenToggleFAB.HorizontalAlignment.End,
                                verticalAlignment = alignment,
                                isAnimationEnabled = false
                            )
                        )
                    }
                    endX = 0f
                    isLeftSide = false
                }
            }
            LiveChatUtil.log("Final Animation moving values $startX $startY $endX $targetY $keepCurrentPosition")
            val xHolder = PropertyValuesHolder.ofFloat("x", startX, endX)
            val yHolder = PropertyValuesHolder.ofFloat("y", startY, targetY)
            // When the alignment changes, y_with_margin ends with one margin added for Bottom or
            // one subtracted for Top. Only y_with_margin gets this shift, not the y value.
            val marginOffset = (if (isAlignmentChanged) {
                if (alignment == MobilistenToggleFAB.VerticalAlignment.Bottom) launcherMargin else -launcherMargin
            } else {
                0
            }).toFloat()
            targetY += marginOffset
            val animator = ValueAnimator.ofPropertyValuesHolder(
                xHolder,
                yHolder,
                PropertyValuesHolder.ofFloat(
                    "y_with_margin",
                    launcherView.launcherLayoutParams?.y?.toFloat() ?: (startY + marginOffset),
                    targetY
                )
            )
            animator.interpolator = LinearInterpolator()
            // Each frame writes x and y_with_margin into the window parameters. In alias mode the
            // core button's margins follow as well, measured from the top or bottom depending on
            // its current alignment, with marginEnd carrying x.
            animator.addUpdateListener { valueAnimator ->
                val animatedX = valueAnimator.getAnimatedValue("x") as Float
                val animatedY = valueAnimator.getAnimatedValue("y_with_margin") as Float
                if (isAliasMode()) {
                    launcherView.launcherFAB?.siqCustomCoreFab?.let { coreFab ->
                        val layoutParams = coreFab.layoutParams as ConstraintLayout.LayoutParams
                        if (launcherView.launcherFAB?.siqCustomCoreFab?.fabsVisibility?.verticalAlignment == MobilistenToggleFAB.VerticalAlignment.Top) {
                            layoutParams.topMargin = totalHeight - animatedY.toInt() - 88.toPx()
                            layoutParams.verticalBias = 0f
                            layoutParams.bottomMargin = 0
                        } else {
                            layoutParams.verticalBias = 1f
                            layoutParams.topMargin = 0
                            layoutParams.bottomMargin = addBottomOffset(animatedY.toInt())
                        }
                        layoutParams.horizontalBias = 1f
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = animatedX.toInt()
                        coreFab.layoutParams = layoutParams
                    }
                    updateAliasAlignment(
                        launcherView,
                        launcherView.launcherFAB?.siqCustomCoreFab?.fabsVisibility?.verticalAlignment
                            ?: MobilistenToggleFAB.VerticalAlignment.Bottom
                    )
                }
                launcherView.launcherLayoutParams?.let { params ->
                    params.x = animatedX.toInt()
                    params.y = animatedY.toInt()
                }
                launcherView.updateLauncherViewHolder()
            }
            // When the animation ends, y is set to the target, the window is updated once more,
            // and the side and bottom flags are stored asynchronously.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    launcherView.launcherLayoutParams?.y = targetY.toInt()
                    launcherView.updateLauncherViewHolder()
                    LauncherUtils.getPreferences()?.edit()
                        ?.putBoolean("launcher_in_right_side", !isLeftSide)
                        ?.putBoolean("is_launcher_in_bottom_side", alignment == MobilistenToggleFAB.VerticalAlignment.Bottom)
                        ?.apply()
                }
            })
            // Runs for 160 ms with a linear interpolator.
            animator.duration = 160L
            animator.start()
        }

        private fun startDragFeedback() {}

        /**
         * Cancels only when the animator has started or is running. A null animator is ignored.
         */
        private fun cancelMigrationAnimation() {
            val animator = migrationAnimator ?: return
            if (animator.isRunning || animator.isStarted) {
                animator.cancel()
            }
        }

        /**
         * Looked up once in the current holder's dismiss view and cached until a dismissal clears
         * it. It is null when the dismiss view does not exist.
         */
        private fun getDismissTargetView(): View? {
            var view = dismissTarget
            if (view == null) {
                view = getCurrentLauncherViewHolder()?.launcherImageView?.findViewById(R.id.siq_dismiss_target)
                dismissTarget = view
            }
            return view
        }

        /**
         * Left edge of a 56 dp target centred on the screen. With a width of 1080 and 56 dp as 168
         * pixels, it is 540 - 84 = 456.
         */
        private fun getDismissTargetX(): Int {
            return LauncherUtils.getScreenWidth() / 2 - LauncherUtils.dpToPx(56f) / 2
        }

        /**
         * The target's on-screen location is read only for the log line. The returned value is 68
         * dp converted to pixels.
         */
        private fun getDismissTargetY(): Int {
            val location = IntArray(2)
            getDismissTargetView()?.getLocationOnScreen(location)
            LiveChatUtil.log(
                "Launcher dragToDismissViewY ${location[1]} ${getCurrentLauncherViewHolder()} ${getCurrentLauncherViewHolder()?.launcherImageView}"
            )
            return LauncherUtils.dpToPx(68f)
        }

        /**
         * Turns finger movement into window offsets that grow as the finger moves left and up.
         * With an initial x of 0, a touch start x of 900 and a raw x of 600, the new x is 0 +
         * (1080 - 600 - (1080 - 900)) = 300.
         */
        private fun getLauncherPosition(event: MotionEvent): Pair<Int, Int> {
            return Pair(
                initialX + (screenWidth - event.rawX.toInt() - (screenWidth - touchStartX.toInt())),
                initialY + (screenHeight - event.rawY.toInt() - (screenHeight - touchStartY.toInt()))
            )
        }

        /**
         * Moves the launcher with the finger and tests the dismiss area. The first call of a touch
         * marks the drag and asks for haptic feedback. If the feedback is refused, it logs the API
         * level and the vibrate permission.
         */
        private fun moveLauncher(event: MotionEvent) {
            if (getCurrentLauncherViewHolder() == null) {
                return
            }
            val launcherView = getCurrentLauncherViewHolder()!!
            val (touchX, touchY) = getLauncherPosition(event)
            if (!isDragging) {
                isDragging = true
                startDragFeedback()
                val isFeedbackPerformed = launcherView.launcherFABCollapsed!!.performHapticFeedback(1, 2)
                if (!isFeedbackPerformed) {
                    LiveChatUtil.log(
                        "Haptic feedback failed, API: ${Build.VERSION.SDK_INT}, vibration permission status: ${
                            ContextCompat.checkSelfPermission(application, "android.permission.VIBRATE") == 0
                        }"
                    )
                }
            }
            if (isDragging) {
                // Outside the dismiss area, the launcher follows the finger. In alias mode the
                // core root hides while a migration runs, and the core button is positioned
                // through margins from the bottom, adding one margin when it is top-aligned.
                if (!isInsideDismissArea) {
                    val (newX, newY) = getLauncherPosition(event)
                    if (isAliasMode()) {
                        if (isMigrating) {
                            launcherView.launcherFAB?.root?.visibility = View.INVISIBLE
                            LiveChatUtil.log("LauncherPos Invisible")
                        } else {
                            launcherView.launcherFAB?.root?.visibility = View.VISIBLE
                        }
                        launcherView.launcherFAB?.siqCustomCoreFab?.let { coreFab ->
                            val layoutParams = coreFab.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.verticalBias = 1f
                            layoutParams.topMargin = 0
                            val bottom = if (isAliasMode()) {
                                val alignment = launcherView.launcherFAB?.siqCustomCoreFab?.fabsVisibility?.verticalAlignment
                                (if (alignment != MobilistenToggleFAB.VerticalAlignment.Top) null else launcherMargin).orZero() + newY
                            } else {
                                newY
                            }
                            layoutParams.bottomMargin = addBottomOffset(bottom)
                            layoutParams.marginEnd = newX
                            layoutParams.horizontalBias = 1f
                            coreFab.layoutParams = layoutParams
                        }
                        LiveChatUtil.log("Alias launcher under moving $newX")
                    }
                    launcherView.launcherLayoutParams?.let { params ->
                        params.x = newX
                        params.y = newY
                        LiveChatUtil.log("Main launcher under moving final values ${params.x} ${params.y}")
                        launcherView.updateLauncherViewHolder()
                    }
                }
                // The hit rectangle spans the target, widened on each side by the launcher width
                // minus 4 dp. It reaches 68 dp up from the bottom, plus one margin when the
                // launcher is not on the bottom side. With a target x of 456, target and launcher
                // widths of 168 and 4 dp as 12, x must lie between 300 and 612 and y must be at
                // most 204.
                if (isDragDismissEnabled() && getDismissTargetView() != null) {
                    val isBottomSide = LauncherUtils.isLauncherAtBottom()
                    val targetWidth = getDismissTargetView()!!.measuredWidth
                    val targetX = getDismissTargetX()
                    val targetY = getDismissTargetY() + (if (isBottomSide) null else launcherMargin).orZero()
                    val launcherWidth = if (isAliasMode()) {
                        launcherView.baseViews?.root?.measuredWidth.orZero()
                    } else {
                        launcherView.launcherFAB?.siqCustomCoreFab?.measuredWidth.orZero()
                    }
                    val offset = LauncherUtils.dpToPx(4f)
                    val startX = targetX - launcherWidth + offset
                    val endX = targetWidth + startX + launcherWidth - offset * 2
                    updateDismissViews(true, false)
                    LiveChatUtil.log("LauncherLogs dragToDismiss $touchY $targetY $touchX $endX $startX")
                    // On first entering the area, the label fades out and the launcher animates to
                    // the horizontal centre, shrinking from 56 dp to 48 dp. It moves to y 0, or to
                    // one margin when it is not at the bottom. The target's margins reset when it
                    // arrives.
                    if (touchY <= targetY && touchX <= endX && touchX >= startX) {
                        if (!isInsideDismissArea) {
                            stopDragFeedback()
                            isInsideDismissArea = true
                            launcherView.launcherLabel?.alpha = 0f
                            val fromX = launcherView.launcherLayoutParams!!.x
                            val toX = LauncherUtils.getScreenWidth() / 2 - launcherWidth / 2
                            val fromY = launcherView.launcherLayoutParams!!.y
                            launcherView.migrateLauncherIntoDismissView(
                                fromX, toX, fromY, if (isBottomSide) 0 else launcherMargin, true
                            ) {
                                resetDismissTarget()
                            }
                        }
                    } else {
                        // On leaving the area, the label returns and the target gets 4 dp margins.
                        // The launcher then animates back under the finger, growing to 56 dp, and
                        // the core root is made visible at the end.
                        if (isInsideDismissArea) {
                            startDragFeedback()
                            launcherView.launcherLabel?.alpha = 1f
                            val margin = LauncherUtils.dpToPx(4f)
                            val layoutParams = getDismissTargetView()!!.layoutParams as? ViewGroup.MarginLayoutParams
                            launcherView.launcherImageView?.resources?.let { resources ->
                                resources.getDimension(R.dimen.siq_dismiss_target_expanded_size)
                                layoutParams?.marginStart = margin
                                layoutParams?.marginEnd = margin
                                layoutParams?.topMargin = margin
                                layoutParams?.bottomMargin = margin
                            }
                            getDismissTargetView()!!.layoutParams = layoutParams
                            val fromX = launcherView.launcherLayoutParams!!.x
                            val fromY = launcherView.launcherLayoutParams!!.y
                            launcherView.migrateLauncherIntoDismissView(fromX, touchX, fromY, touchY, false) {
                                launcherView.launcherFAB?.root?.visibility = View.VISIBLE
                            }
                        }
                        isInsideDismissArea = false
                    }
                }
            }
        }

        /**
         * Animates the window offsets and the base buttons' size together over 150 ms with
         * acceleration. In alias mode, x runs through x1 to 4 dp past toX, and the core button's
         * margins follow. Elevation is dropped for the move and restored only after leaving the
         * area.
         */
        private fun LauncherViewHolder.migrateLauncherIntoDismissView(
            fromX: Int,
            toX: Int,
            fromY: Int,
            toY: Int,
            isEntering: Boolean,
            onEnd: () -> Unit
        ) {
            if (isAliasMode()) {
                launcherFAB?.root?.visibility = View.INVISIBLE
                LiveChatUtil.log("LauncherPos Invisible two")
            }
            launcherFAB?.siqCustomCoreFab?.elevation = 0f
            launcherFAB?.siqCustomCoreFab?.baseFab?.elevation = 0f
            baseViews?.root?.elevation = 0f
            baseViews?.siqBaseFab?.elevation = 0f
            val baseFabs = ArrayList<SalesIQFloatingActionButton>()
            launcherFAB?.siqCustomCoreFab?.baseFab?.let { baseFabs.add(it) }
            baseViews?.siqBaseFab?.let { baseFabs.add(it) }
            val xHolder = PropertyValuesHolder.ofInt("x", fromX, toX)
            val yHolder = PropertyValuesHolder.ofInt("y", fromY, toY)
            val aliasXHolder = PropertyValuesHolder.ofInt("x1", fromX, 4.toPx() + toX)
            val sizeHolder = if (isEntering) {
                PropertyValuesHolder.ofInt("launcher_size", 56.toPx(), 48.toPx())
            } else {
                PropertyValuesHolder.ofInt("launcher_size", 48.toPx(), 56.toPx())
            }
            LiveChatUtil.log("LauncherLogs migrateLauncherIntoDismissView $fromX $toX $fromY $toY")
            cancelMigrationAnimation()
            val animator = ValueAnimator.ofPropertyValuesHolder(xHolder, yHolder, sizeHolder, aliasXHolder)
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener { valueAnimator ->
                isMigrating = true
                if (isAliasMode()) {
                    launcherLayoutParams?.x = valueAnimator.getAnimatedValue("x1") as Int
                } else {
                    launcherLayoutParams?.x = valueAnimator.getAnimatedValue("x") as Int
                }
                launcherLayoutParams?.y = valueAnimator.getAnimatedValue("y") as Int
                if (isAliasMode()) {
                    val coreFab = launcherFAB?.siqCustomCoreFab
                    if (coreFab != null) {
                        val layoutParams = launcherFAB?.siqCustomCoreFab?.layoutParams as? ConstraintLayout.LayoutParams
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = valueAnimator.getAnimatedValue("y") as Int
                            layoutParams.horizontalBias = 1f
                            layoutParams.marginStart = 0
                            layoutParams.marginEnd = valueAnimator.getAnimatedValue("x") as Int
                        }
                        coreFab.layoutParams = layoutParams
                    }
                }
                val launcherSize = valueAnimator.getAnimatedValue("launcher_size") as Int
                for (button in baseFabs) {
                    val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = launcherSize
                    layoutParams.height = launcherSize
                    button.layoutParams = layoutParams
                    button.setCustomSize(launcherSize)
                }
                updateLauncherViewHolder()
                // The end is detected from the frame values. Once y equals toY and x matches its
                // target, onEnd runs and isMigrating clears 300 ms later.
                if (launcherLayoutParams?.y == toY) {
                    if (launcherLayoutParams?.x != toX) {
                        val params = launcherLayoutParams ?: return@addUpdateListener
                        if (params.x != valueAnimator.getAnimatedValue("x1") as Int) {
                            return@addUpdateListener
                        }
                    }
                    launcherFAB?.root?.postDelayed({ isMigrating = false }, 300L)
                    onEnd()
                    if (!isEntering) {
                        baseViews?.siqBaseFab?.elevation = 2f
                        launcherFAB?.siqCustomCoreFab?.elevation = 6.toPxFloat()
                        launcherFAB?.siqCustomCoreFab?.baseFab?.elevation = 2.toPxFloat()
                        baseViews?.root?.elevation = 6f
                    }
                }
            }
            animator.duration = 150L
            migrationAnimator = animator
            animator.start()
            isMigrating = true
        }

        /**
         * Clears the target's margins back to 0 and optionally gives haptic feedback. The target
         * view must exist, because it is asserted non-null.
         */
        private fun resetDismissTarget(performHaptic: Boolean = true) {
            val layoutParams = getDismissTargetView()!!.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                getCurrentLauncherViewHolder()?.launcherImageView?.resources?.let { resources ->
                    resources.getDimension(R.dimen.siq_dismiss_target_size)
                    layoutParams.marginStart = 0
                    layoutParams.marginEnd = 0
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                }
                getDismissTargetView()!!.layoutParams = layoutParams
            }
            if (performHaptic) {
                getCurrentLauncherViewHolder()?.launcherFABCollapsed?.performHapticFeedback(1, 2)
            }
        }

        private fun stopDragFeedback() {}

        /**
         * Every event except an action-1 event during a drag is first passed to the view itself.
         */
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if ((!isDragging || event.action != 1) && view != null) {
                view.onTouchEvent(event)
            }
            LiveChatUtil.log("Launcher event ${event.action}")
            val detector = gestureDetector
            // When the detector reports a single tap and no drag has begun, the touch counts as
            // released and is consumed here. The release branch below then does not run for that
            // event.
            if (detector != null && detector.onTouchEvent(event) && !isDragging) {
                isReleased = true
                LiveChatUtil.log("Launcher released onTouchEvent")
                return true
            }
            // Events are swallowed while the button set is animating.
            if (getCurrentLauncherViewHolder()?.launcherFAB?.siqCustomCoreFab?.isAnimating() == true) {
                return true
            }
            if (getCurrentLauncherViewHolder() != null) {
                LiveChatUtil.log("Launcher ${event.action}")
                when (event.action) {
                    0 -> {
                        LiveChatUtil.log("Launcher action down")
                        isReleased = false
                        isWaitingForDrag = true
                        // Dragging starts only after longPressDelay, and only if the finger is
                        // still down. The offsets and touch start below are set before this job
                        // wakes, because it waits first.
                        // The framework recycles the event after dispatch, so the job keeps a copy.
                        val downEvent = MotionEvent.obtain(event)
                        longPressJob = uiScope.launch {
                            delay(longPressDelay)
                            if (!isReleased) {
                                moveLauncher(downEvent)
                            }
                            isWaitingForDrag = false
                        }
                        // The window offsets at touch-down become the shared start position that
                        // getLauncherPosition adds movement to.
                        val launcherView = getCurrentLauncherViewHolder()!!
                        if (launcherView.launcherLayoutParams != null) {
                            initialX = launcherView.launcherLayoutParams!!.x
                            initialY = launcherView.launcherLayoutParams!!.y
                        }
                        initialFabX = launcherView.launcherFAB?.siqCustomCoreFab?.x.toIntOrNull().orZero()
                        initialFabY = launcherView.launcherFAB?.siqCustomCoreFab?.y.toIntOrNull().orZero()
                        touchStartX = event.rawX
                        touchStartY = event.rawY
                        return true
                    }

                    2 -> {
                        // The offsets are always recorded, but the launcher moves only once the
                        // long-press wait is over.
                        val (x, y) = getLauncherPosition(event)
                        lastX = x
                        lastY = y
                        if (!isWaitingForDrag) {
                            moveLauncher(event)
                        }
                        return true
                    }

                    // Actions 1 and 3 end the touch and stop the long-press job. Without a drag
                    // and with the buttons collapsed, the touch opens the chat.
                    1, 3 -> {
                        longPressJob?.cancel()
                        isWaitingForDrag = false
                        LiveChatUtil.log("Launcher released")
                        isReleased = true
                        val isDragDismissEnabled = isDragDismissEnabled()
                        if (getCurrentLauncherViewHolder() != null) {
                            if (!isDragging) {
                                val currentLauncherView = getCurrentLauncherViewHolder()
                                if (currentLauncherView?.launcherFAB?.siqCustomCoreFab?.isExpanded() != true) {
                                    runCatching {
                                        LiveChatUtil.openChat(
                                            currentActivity, false, true,
                                            UTSUtil.shouldWaitForWidgetInteractionTrigger(), true
                                        )
                                    }.onFailure {
                                        LiveChatUtil.log(it)
                                    }
                                    isDragging = false
                                    return true
                                }
                            }
                            val launcherView = getCurrentLauncherViewHolder()!!
                            // With drag-to-dismiss on, the target resets if the launcher was
                            // inside it, any migration stops and the dismiss views hide.
                            if (isDragDismissEnabled) {
                                if (launcherView.launcherLayoutParams != null && isInsideDismissArea) {
                                    resetDismissTarget(false)
                                }
                                isLauncherDragging = false
                                cancelMigrationAnimation()
                                updateDismissViews(false, isInsideDismissArea, true)
                            }
                            val params = launcherView.launcherLayoutParams
                            if (params != null) {
                                stopDragFeedback()
                                // A release inside the dismiss area marks the launcher as
                                // dismissed. A release after a drag snaps it to an edge and stores
                                // launcher_x and launcher_y from a coroutine.
                                if (isDragDismissEnabled && isInsideDismissArea) {
                                    dismissTarget = null
                                    isInsideDismissArea = false
                                    LauncherState.setDismissed(true)
                                } else if (isDragging) {
                                    snapToEdge(launcherView, event)
                                    uiScope.launch {
                                        LauncherUtils.getPreferences()?.edit()
                                            ?.putInt("launcher_x", params.x)
                                            ?.putInt("launcher_y", params.y)
                                            ?.apply()
                                    }
                                }
                            }
                        }
                        // The drag flag resets on every path that reaches this line; the early
                        // return above resets it itself.
                        isDragging = false
                        return true
                    }

                    4 -> return true
                }
            }
            return false
        }

        /**
         * Shared by every listener instance: the window offsets at touch-down and the core
         * button's position at that time.
         */
        companion object {
            private var initialFabY = 0
            private var initialX = 0
            private var initialY = 0
            private var initialFabX = 0

            fun setInitialX(x: Int) {
                initialX = x
            }

            fun setInitialY(y: Int) {
                initialY = y
            }
        }
    }

    /**
     * Everything built for one activity: the bindings, the window views and their layout
     * parameters, plus the cached theme style and touch listener.
     */
    class LauncherViewHolder {
        /**
         * Binding for the core launcher layout with the expandable button set and the scrim.
         */
        var launcherFAB: LauncherLayoutBinding? = null
        /**
         * Root of launcherFAB. It is the view registered with LauncherViewRegistry and updated by
         * updateLauncherViewHolder.
         */
        var launcherView: ViewGroup? = null
        var launcherFABCollapsed: View? = null
        /**
         * The drag-to-dismiss view holding the target and the label. ensureDragDismissViews sets
         * it and detachDismissViews clears it.
         */
        var launcherImageView: View? = null
        var launcherLabel: TextView? = null
        /**
         * Gradient strip shown at the bottom of the screen during a drag.
         */
        var launcherLabelContainer: View? = null
        /**
         * Parameters of the collapsed launcher window; x and y are its offsets.
         */
        var launcherLayoutParams: WindowManager.LayoutParams? = null
        /**
         * Full-window parameters for the root in alias mode.
         */
        var expandedLayoutParams: WindowManager.LayoutParams? = null
        /**
         * Parameters of the dismiss view.
         */
        var collapsedLayoutParams: WindowManager.LayoutParams? = null
        /**
         * Parameters of the gradient strip.
         */
        var dismissLayoutParams: WindowManager.LayoutParams? = null
        /**
         * Call overlay binding, added to the window hidden.
         */
        var dismissTargetView: LauncherOverlayBinding? = null
        /**
         * Theme style the bindings were inflated with.
         */
        var cachedId: Int? = null
        /**
         * Base button binding for alias mode; it stays null unless a build ran in alias mode.
         */
        var baseViews: BaseFabAliasBinding? = null
        /**
         * Touch listener reused across setupLauncherTouch calls for this holder.
         */
        var touchHandler: LauncherTouchListener? = null
    }
}
