/*
 * Inflates one screen's layout, checks that every view it binds is present, and keeps final
 * references to those views. inflate builds the root with no parent and looks up each view by id,
 * either beneath the root or beneath one of three included sub-layouts. It wraps each include in
 * its own binding object and hands all results, by position, to the constructor. A missing view
 * stops inflate with a NullPointerException that names the id. getRoot exposes the inflated
 * ConstraintLayout for the caller to attach; the trailing getters ignore the stored fields and
 * search from that root on each call, returning null when nothing matches.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;

import app.chat.ChatSessionManager;
import com.dravemex.dravemex.R;
import app.databinding.CustomTextViewsBinding;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Every field is final and set once by the constructor, so pointing at a freshly inflated tree
 * takes a new binding from inflate.
 */
public final class MainScreenBinding2 implements ViewBinding {
    /**
     * The inflated root itself, got by a cast rather than a lookup because findChildViewById
     * searches only beneath a view; getRoot and each trailing getter start from it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stored under the same name inflate uses for its local; most later fields are not, since the
     * constructor takes its arguments by position.
     */
    @NonNull
    public final CustomTextView subtitleText;

    /**
     * Sub-binding over the included header view; all fifteen of its constructor arguments are
     * found beneath that include rather than beneath the screen root, so ids repeated elsewhere on
     * the screen cannot be picked up instead.
     */
    @NonNull
    public final TitleTextWatcher headerBinding;

    /**
     * Receives the view inflate calls linearErrors, the first root-level lookup after the header
     * include; renaming either side does not change the pairing, only the argument position does.
     */
    @NonNull
    public final LinearLayout contentContainer;

    /**
     * Receives inflate's titleError, the second LinearLayout found directly under the root.
     */
    @NonNull
    public final LinearLayout bodyContainer;

    /**
     * titleText and priceText take the two CustomTextViews inflate finds right after titleError,
     * named urlError and numberError there, in that order.
     */
    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView priceText;

    /**
     * Receives inflate's urlForm, a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout bannerLayout;

    /**
     * The five separator fields take, in order, the plain View lookups inflate stores as
     * shareSection, moreLogo, commentTitle, progressDialog and favoriteButton; being typed View,
     * any view class found at those ids fits them.
     */
    @NonNull
    public final View separatorTop;

    @NonNull
    public final View separatorBottom;

    @NonNull
    public final View separatorLeft;

    @NonNull
    public final View separatorRight;

    @NonNull
    public final View separatorCenter;

    /**
     * Receives inflate's debouncedEditText.
     */
    @NonNull
    public final CustomTextView captionText;

    /**
     * nameInput and emailInput keep their inflate names; phoneInput below takes the third edit
     * text, which inflate calls titleInput.
     */
    @NonNull
    public final CustomEditText nameInput;

    @NonNull
    public final CustomEditText emailInput;

    @NonNull
    public final CustomEditText phoneInput;

    /**
     * Sub-binding over the included card: the include's root cast to CardView and the text view
     * found beneath it, after a fixed int argument that inflate supplies.
     */
    @NonNull
    public final ChatSessionManager promoCardBinding;

    /**
     * Filled from a root-level lookup of an id that is also searched inside both includes; which
     * view that search returns depends on child order, as noted at the lookup in inflate.
     */
    @NonNull
    public final ImageView logoImage;

    /**
     * closeIcon, shareIcon and favoriteIcon take, in order, inflate's closeButton, backButton and
     * actionButton.
     */
    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppCompatImageView shareIcon;

    @NonNull
    public final AppCompatImageView favoriteIcon;

    /**
     * Receives inflate's pageIndicator.
     */
    @NonNull
    public final ScrollingPagerIndicator pagerIndicator;

    /**
     * Receives inflate's productInfoLayout.
     */
    @NonNull
    public final RelativeLayout toolbarLayout;

    /**
     * dateText and timeText take inflate's photoWatcher and resourceWatcher, in that order.
     */
    @NonNull
    public final CustomTextView dateText;

    @NonNull
    public final CustomTextView timeText;

    /**
     * Receives inflate's rootShareLayout, an ImageView.
     */
    @NonNull
    public final ImageView photoImage;

    /**
     * Receives inflate's shareAllButton.
     */
    @NonNull
    public final AppCompatImageView shareButton;

    /**
     * Receives inflate's countProduct.
     */
    @NonNull
    public final CustomTextView countText;

    /**
     * Receives inflate's productThumbnail.
     */
    @NonNull
    public final ImageView arrowImage;

    /**
     * Receives inflate's menuButton.
     */
    @NonNull
    public final AppCompatImageView menuIcon;

    /**
     * starImage and checkImage take inflate's star1 and btdforum_icon, in that order.
     */
    @NonNull
    public final ImageView starImage;

    @NonNull
    public final ImageView checkImage;

    /**
     * Receives inflate's clickLayout.
     */
    @NonNull
    public final CustomTextView ratingText;

    /**
     * Receives inflate's reactLayout.
     */
    @NonNull
    public final LinearLayout bottomBarLayout;

    /**
     * Receives inflate's badge.
     */
    @NonNull
    public final ImageView badgeImage;

    /**
     * Receives inflate's statusBar.
     */
    @NonNull
    public final LinearLayout listContainerA;

    /**
     * Typed ImageView, unlike the LinearLayout fields around it; it receives linkSection, the view
     * that carries the inline comment in inflate.
     */
    @NonNull
    public final ImageView listContainerB;

    /**
     * listContainerC, D and E take linkLayout1, linkLayout2 and linkLayout3, in that order.
     */
    @NonNull
    public final LinearLayout listContainerC;

    @NonNull
    public final LinearLayout listContainerD;

    @NonNull
    public final LinearLayout listContainerE;

    /**
     * Receives inflate's productToolbar.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * itemLayoutA and itemLayoutB take descWatcher and prefixWatcher.
     */
    @NonNull
    public final LinearLayout itemLayoutA;

    @NonNull
    public final LinearLayout itemLayoutB;

    /**
     * tabLayoutA and tabLayoutB take drawerView and resetButton, both RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout tabLayoutA;

    @NonNull
    public final RelativeLayout tabLayoutB;

    /**
     * The six filter layouts take, in order, prefixSelector, currencyText, currencyLayout,
     * contactAuto, autoWatcher and optionsLayout.
     */
    @NonNull
    public final LinearLayout filterLayoutA;

    @NonNull
    public final LinearLayout filterLayoutB;

    @NonNull
    public final LinearLayout filterLayoutC;

    @NonNull
    public final LinearLayout filterLayoutD;

    @NonNull
    public final LinearLayout filterLayoutE;

    @NonNull
    public final LinearLayout filterLayoutF;

    /**
     * Receives inflate's usernameWatcher.
     */
    @NonNull
    public final LinearLayout sectionFooterLayout;

    /**
     * Receives the CustomTextView inflate calls title.
     */
    @NonNull
    public final CustomTextView emptyStateText;

    /**
     * Receives inflate's scrollView.
     */
    @NonNull
    public final NestedScrollView scrollContainer;

    /**
     * Receives searchProgress, the second of the three ProgressBar lookups in inflate.
     */
    @NonNull
    public final ProgressBar loadingProgress;

    /**
     * Receives inflate's title_path.
     */
    @NonNull
    public final CustomTextView errorText;

    /**
     * Sub-binding over the included product layout, called previewAdapterBinding in inflate; its
     * eighteen arguments all come from beneath that include.
     */
    @NonNull
    public final ColorAdapter productBinding;

    /**
     * The five recycler fields take recycler, recyclerPagination, recyclerGrid, cardRecycler and
     * cardRecycler3D, in that order.
     */
    @NonNull
    public final RecyclerView recyclerA;

    @NonNull
    public final RecyclerView recyclerB;

    @NonNull
    public final RecyclerView recyclerC;

    @NonNull
    public final RecyclerView recyclerD;

    @NonNull
    public final RecyclerView recyclerE;

    /**
     * Receives inflate's rateViewCondition.
     */
    @NonNull
    public final LinearLayout stripLayout;

    /**
     * Receives inflate's shimmerViewContainer.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * detailTextA to detailTextQ take, in order, the CustomTextViews listed from
     * removeConnectionStatus to postCountText in inflate's return statement. The order in that
     * list sets the pairing, not the lookup order; for example, detailTextO gets postDateText.
     */
    @NonNull
    public final CustomTextView detailTextA;

    @NonNull
    public final CustomTextView detailTextB;

    @NonNull
    public final CustomTextView detailTextC;

    @NonNull
    public final CustomTextView detailTextD;

    @NonNull
    public final CustomTextView detailTextE;

    @NonNull
    public final CustomTextView detailTextF;

    @NonNull
    public final CustomTextView detailTextG;

    @NonNull
    public final CustomTextView detailTextH;

    @NonNull
    public final CustomTextView detailTextI;

    @NonNull
    public final CustomTextView detailTextJ;

    @NonNull
    public final CustomTextView detailTextK;

    @NonNull
    public final CustomTextView detailTextL;

    @NonNull
    public final CustomTextView detailTextM;

    @NonNull
    public final CustomTextView detailTextN;

    @NonNull
    public final CustomTextView detailTextO;

    @NonNull
    public final CustomTextView detailTextP;

    @NonNull
    public final CustomTextView detailTextQ;

    /**
     * A LinearLayout among text fields; it receives myBidRow, the one lookup in inflate that names
     * its id through R.
     */
    @NonNull
    public final LinearLayout detailTextR;

    /**
     * Same name in inflate and here.
     */
    @NonNull
    public final CustomTextView detailTextS;

    /**
     * viewPager and webView are the last two lookups in inflate and the last two constructor
     * arguments.
     */
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final WebView webView;

    public MainScreenBinding2(@NonNull ConstraintLayout rootLayout, @NonNull CustomTextView subtitleText,
        @NonNull TitleTextWatcher headerBinding, @NonNull LinearLayout contentContainer,
        @NonNull LinearLayout bodyContainer, @NonNull CustomTextView titleText,
        @NonNull CustomTextView priceText, @NonNull RelativeLayout bannerLayout,
        @NonNull View separatorTop, @NonNull View separatorBottom,
        @NonNull View separatorLeft, @NonNull View separatorRight,
        @NonNull View separatorCenter, @NonNull CustomTextView captionText,
        @NonNull CustomEditText nameInput, @NonNull CustomEditText emailInput,
        @NonNull CustomEditText phoneInput, @NonNull ChatSessionManager promoCardBinding,
        @NonNull ImageView logoImage, @NonNull AppCompatImageView closeIcon,
        @NonNull AppCompatImageView shareIcon, @NonNull AppCompatImageView favoriteIcon,
        @NonNull ScrollingPagerIndicator pagerIndicator, @NonNull RelativeLayout toolbarLayout,
        @NonNull CustomTextView dateText, @NonNull CustomTextView timeText,
        @NonNull ImageView photoImage, @NonNull AppCompatImageView shareButton,
        @NonNull CustomTextView countText, @NonNull ImageView arrowImage,
        @NonNull AppCompatImageView menuIcon, @NonNull ImageView starImage,
        @NonNull ImageView checkImage, @NonNull CustomTextView ratingText,
        @NonNull LinearLayout bottomBarLayout, @NonNull ImageView badgeImage,
        @NonNull LinearLayout listContainerA, @NonNull ImageView listContainerB,
        @NonNull LinearLayout listContainerC, @NonNull LinearLayout listContainerD,
        @NonNull LinearLayout listContainerE, @NonNull RelativeLayout headerLayout,
        @NonNull LinearLayout itemLayoutA, @NonNull LinearLayout itemLayoutB,
        @NonNull RelativeLayout tabLayoutA, @NonNull RelativeLayout tabLayoutB,
        @NonNull LinearLayout filterLayoutA, @NonNull LinearLayout filterLayoutB,
        @NonNull LinearLayout filterLayoutC, @NonNull LinearLayout filterLayoutD,
        @NonNull LinearLayout filterLayoutE, @NonNull LinearLayout filterLayoutF,
        @NonNull LinearLayout sectionFooterLayout, @NonNull CustomTextView emptyStateText,
        @NonNull NestedScrollView scrollContainer, @NonNull ProgressBar loadingProgress,
        @NonNull CustomTextView errorText, @NonNull ColorAdapter productBinding,
        @NonNull RecyclerView recyclerA, @NonNull RecyclerView recyclerB,
        @NonNull RecyclerView recyclerC, @NonNull RecyclerView recyclerD,
        @NonNull RecyclerView recyclerE, @NonNull LinearLayout stripLayout,
        @NonNull ShimmerFrameLayout shimmerLayout, @NonNull CustomTextView detailTextA,
        @NonNull CustomTextView detailTextB, @NonNull CustomTextView detailTextC,
        @NonNull CustomTextView detailTextD, @NonNull CustomTextView detailTextE,
        @NonNull CustomTextView detailTextF, @NonNull CustomTextView detailTextG,
        @NonNull CustomTextView detailTextH, @NonNull CustomTextView detailTextI,
        @NonNull CustomTextView detailTextJ, @NonNull CustomTextView detailTextK,
        @NonNull CustomTextView detailTextL, @NonNull CustomTextView detailTextM,
        @NonNull CustomTextView detailTextN, @NonNull CustomTextView detailTextO,
        @NonNull CustomTextView detailTextP, @NonNull CustomTextView detailTextQ,
        @NonNull LinearLayout detailTextR, @NonNull CustomTextView detailTextS,
        @NonNull ViewPager viewPager, @NonNull WebView webView) {
        // No view is searched or touched here, so building a binding from views that were already
        // found cannot throw.
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.headerBinding = headerBinding;
        this.contentContainer = contentContainer;
        this.bodyContainer = bodyContainer;
        this.titleText = titleText;
        this.priceText = priceText;
        this.bannerLayout = bannerLayout;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.separatorLeft = separatorLeft;
        this.separatorRight = separatorRight;
        this.separatorCenter = separatorCenter;
        this.captionText = captionText;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.promoCardBinding = promoCardBinding;
        this.logoImage = logoImage;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.favoriteIcon = favoriteIcon;
        this.pagerIndicator = pagerIndicator;
        this.toolbarLayout = toolbarLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.photoImage = photoImage;
        this.shareButton = shareButton;
        this.countText = countText;
        this.arrowImage = arrowImage;
        this.menuIcon = menuIcon;
        this.starImage = starImage;
        this.checkImage = checkImage;
        this.ratingText = ratingText;
        this.bottomBarLayout = bottomBarLayout;
        this.badgeImage = badgeImage;
        this.listContainerA = listContainerA;
        this.listContainerB = listContainerB;
        this.listContainerC = listContainerC;
        this.listContainerD = listContainerD;
        this.listContainerE = listContainerE;
        this.headerLayout = headerLayout;
        this.itemLayoutA = itemLayoutA;
        this.itemLayoutB = itemLayoutB;
        this.tabLayoutA = tabLayoutA;
        this.tabLayoutB = tabLayoutB;
        this.filterLayoutA = filterLayoutA;
        this.filterLayoutB = filterLayoutB;
        this.filterLayoutC = filterLayoutC;
        this.filterLayoutD = filterLayoutD;
        this.filterLayoutE = filterLayoutE;
        this.filterLayoutF = filterLayoutF;
        this.sectionFooterLayout = sectionFooterLayout;
        this.emptyStateText = emptyStateText;
        this.scrollContainer = scrollContainer;
        this.loadingProgress = loadingProgress;
        this.errorText = errorText;
        this.productBinding = productBinding;
        this.recyclerA = recyclerA;
        this.recyclerB = recyclerB;
        this.recyclerC = recyclerC;
        this.recyclerD = recyclerD;
        this.recyclerE = recyclerE;
        this.stripLayout = stripLayout;
        this.shimmerLayout = shimmerLayout;
        this.detailTextA = detailTextA;
        this.detailTextB = detailTextB;
        this.detailTextC = detailTextC;
        this.detailTextD = detailTextD;
        this.detailTextE = detailTextE;
        this.detailTextF = detailTextF;
        this.detailTextG = detailTextG;
        this.detailTextH = detailTextH;
        this.detailTextI = detailTextI;
        this.detailTextJ = detailTextJ;
        this.detailTextK = detailTextK;
        this.detailTextL = detailTextL;
        this.detailTextM = detailTextM;
        this.detailTextN = detailTextN;
        this.detailTextO = detailTextO;
        this.detailTextP = detailTextP;
        this.detailTextQ = detailTextQ;
        this.detailTextR = detailTextR;
        this.detailTextS = detailTextS;
        this.viewPager = viewPager;
        this.webView = webView;
    }

    /**
     * Builds the whole binding from a fresh inflate. Lookups run at root level first, then go into
     * each include with its own id counter, then return to the root. The first missing view in
     * that order is the one the exception reports. On any failure the inflated tree is dropped,
     * since only this method holds it.
     */
    @NonNull
    public static MainScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the tree is built detached and the root's own
        // layout_ attributes are not turned into LayoutParams here; the caller attaches getRoot()
        // to its window or container.
        View root = inflater.inflate(2131624087, null, false);
        // Holds the id of the current root-level lookup so the failure message can name exactly
        // that resource.
        int id;
        id = 2131427403;
        // findChildViewById searches the children of the given view and their subtrees, not the
        // view itself, and returns the first match or null. The generic result is cast to the
        // local's type, so a view of another class fails with ClassCastException before this null
        // check runs.
        RelativeLayout scalingLayout = ViewBindings.findChildViewById(root, id);
        if (scalingLayout == null) {
            // getResourceName turns the int into its package:type/entry name, so the message shows
            // a readable id; once one lookup throws, no later lookup runs.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427462;
        CustomTextView subtitleText = ViewBindings.findChildViewById(root, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427555;
        // Root of the included header layout, typed View here and cast later; every id2 lookup
        // below searches only its subtree.
        View advancedListview = ViewBindings.findChildViewById(root, id);
        if (advancedListview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        // Views of the included header layout
        int id2;
        // A separate counter for the header include. Several of its values recur under the product
        // include, for instance 2131427458 here and again for unselectedLayout. Each resolves to a
        // different view because the search root differs.
        id2 = 2131427458;
        LinearLayout shopProduct = ViewBindings.findChildViewById(advancedListview, id2);
        if (shopProduct == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131427564;
        ImageView root2 = ViewBindings.findChildViewById(advancedListview, id2);
        if (root2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        // A cast rather than a lookup, because findChildViewById never returns the view it is
        // given. It throws ClassCastException if the include's root is not a LinearLayout, and it
        // can sit anywhere among these lookups since it searches nothing.
        LinearLayout headerRoot = (LinearLayout) advancedListview;
        id2 = 2131428128;
        CustomEditText status = ViewBindings.findChildViewById(advancedListview, id2);
        if (status == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131428368;
        ImageView shareButton = ViewBindings.findChildViewById(advancedListview, id2);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131428527;
        ImageView notReviewed = ViewBindings.findChildViewById(advancedListview, id2);
        if (notReviewed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131428761;
        View noResults = ViewBindings.findChildViewById(advancedListview, id2);
        if (noResults == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        // Hands the view found at the previous id to a nested binding, so that binding's own setup
        // runs now; any exception from bind propagates out of inflate just as the null checks do.
        CustomTextViewsBinding optionsPrefix = CustomTextViewsBinding.bind(noResults);
        id2 = 2131428828;
        LinearLayout descPrefix = ViewBindings.findChildViewById(advancedListview, id2);
        if (descPrefix == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429156;
        LinearLayout ratingLayout = ViewBindings.findChildViewById(advancedListview, id2);
        if (ratingLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429183;
        CustomTextView headerTitle = ViewBindings.findChildViewById(advancedListview, id2);
        if (headerTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429926;
        CustomTextView advancedHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (advancedHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429927;
        CustomTextView linearHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (linearHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429946;
        CustomTextView staggeredHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (staggeredHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131429984;
        CustomTextView gridHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (gridHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131430005;
        CustomTextView carousel3dHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (carousel3dHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        id2 = 2131430012;
        CustomTextView carouselHeader = ViewBindings.findChildViewById(advancedListview, id2);
        if (carouselHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(advancedListview.getResources().getResourceName(id2)));
        }
        // Passes headerRoot both first and third, with root2 second; the arguments are positional,
        // so their order must match TitleTextWatcher's constructor exactly.
        TitleTextWatcher headerBinding = new TitleTextWatcher(headerRoot, root2, headerRoot, status, notReviewed, optionsPrefix, descPrefix, ratingLayout, headerTitle, advancedHeader, linearHeader, staggeredHeader, gridHeader, carousel3dHeader, carouselHeader);

        // Back to root-level lookups with id; all of the header include's views were found before
        // any of these.
        id = 2131427565;
        LinearLayout linearErrors = ViewBindings.findChildViewById(root, id);
        if (linearErrors == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427589;
        LinearLayout titleError = ViewBindings.findChildViewById(root, id);
        if (titleError == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427645;
        CustomTextView urlError = ViewBindings.findChildViewById(root, id);
        if (urlError == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427711;
        CustomTextView numberError = ViewBindings.findChildViewById(root, id);
        if (numberError == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131427928;
        RelativeLayout urlForm = ViewBindings.findChildViewById(root, id);
        if (urlForm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428047;
        // A plain View lookup: no subclass is required, so any view class at this id passes.
        View shareSection = ViewBindings.findChildViewById(root, id);
        if (shareSection == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428048;
        View moreLogo = ViewBindings.findChildViewById(root, id);
        if (moreLogo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428049;
        View commentTitle = ViewBindings.findChildViewById(root, id);
        if (commentTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428051;
        View progressDialog = ViewBindings.findChildViewById(root, id);
        if (progressDialog == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428052;
        View favoriteButton = ViewBindings.findChildViewById(root, id);
        if (favoriteButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428115;
        CustomTextView debouncedEditText = ViewBindings.findChildViewById(root, id);
        if (debouncedEditText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428126;
        CustomEditText nameInput = ViewBindings.findChildViewById(root, id);
        if (nameInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428127;
        CustomEditText emailInput = ViewBindings.findChildViewById(root, id);
        if (emailInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428138;
        // This edit text becomes the phoneInput field.
        CustomEditText titleInput = ViewBindings.findChildViewById(root, id);
        if (titleInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428344;
        View layoutInclude = ViewBindings.findChildViewById(root, id);
        if (layoutInclude == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        // Views of the included promo card
        ChatSessionManager promoCardBinding;
        // Third counter, scoped to layoutInclude; promoCardBinding is declared above and assigned
        // only after both lookups under the include succeed.
        int id3;
        id3 = 2131428345;
        AppCompatImageView rateLayout = ViewBindings.findChildViewById(layoutInclude, id3);
        if (rateLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutInclude.getResources().getResourceName(id3)));
        }
        id3 = 2131428346;
        CustomTextView promoText = ViewBindings.findChildViewById(layoutInclude, id3);
        if (promoText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutInclude.getResources().getResourceName(id3)));
        }
        // layoutInclude is cast to CardView here, after its children were found; a different root
        // class fails at this point with ClassCastException.
        promoCardBinding = new ChatSessionManager(7, (CardView) layoutInclude, promoText);

        id = 2131428368;
        // This id value is also searched as shareButton under the header and as logosList under
        // the product include. This root-level search walks root's children in order and returns
        // the first match in any subtree, so which of those views lands in logoImage depends on
        // child order.
        ImageView logoImage = ViewBindings.findChildViewById(root, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428371;
        AppCompatImageView closeButton = ViewBindings.findChildViewById(root, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428372;
        AppCompatImageView backButton = ViewBindings.findChildViewById(root, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428373;
        AppCompatImageView actionButton = ViewBindings.findChildViewById(root, id);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428438;
        ScrollingPagerIndicator pageIndicator = ViewBindings.findChildViewById(root, id);
        if (pageIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428439;
        RelativeLayout productInfoLayout = ViewBindings.findChildViewById(root, id);
        if (productInfoLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428450;
        CustomTextView photoWatcher = ViewBindings.findChildViewById(root, id);
        if (photoWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428451;
        CustomTextView resourceWatcher = ViewBindings.findChildViewById(root, id);
        if (resourceWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428531;
        ImageView rootShareLayout = ViewBindings.findChildViewById(root, id);
        if (rootShareLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428556;
        AppCompatImageView shareAllButton = ViewBindings.findChildViewById(root, id);
        if (shareAllButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428563;
        CustomTextView countProduct = ViewBindings.findChildViewById(root, id);
        if (countProduct == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428572;
        ImageView productThumbnail = ViewBindings.findChildViewById(root, id);
        if (productThumbnail == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428574;
        AppCompatImageView menuButton = ViewBindings.findChildViewById(root, id);
        if (menuButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428612;
        ImageView star1 = ViewBindings.findChildViewById(root, id);
        if (star1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428613;
        ImageView btdforum_icon = ViewBindings.findChildViewById(root, id);
        if (btdforum_icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428614;
        CustomTextView clickLayout = ViewBindings.findChildViewById(root, id);
        if (clickLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428615;
        LinearLayout reactLayout = ViewBindings.findChildViewById(root, id);
        if (reactLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428616;
        ImageView badge = ViewBindings.findChildViewById(root, id);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428617;
        LinearLayout statusBar = ViewBindings.findChildViewById(root, id);
        if (statusBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428636;
        ImageView linkSection = ViewBindings.findChildViewById(root, id); // the export-allowed logo
        if (linkSection == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428637;
        LinearLayout linkLayout1 = ViewBindings.findChildViewById(root, id);
        if (linkLayout1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428640;
        LinearLayout linkLayout2 = ViewBindings.findChildViewById(root, id);
        if (linkLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428641;
        LinearLayout linkLayout3 = ViewBindings.findChildViewById(root, id);
        if (linkLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428642;
        RelativeLayout productToolbar = ViewBindings.findChildViewById(root, id);
        if (productToolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428644;
        LinearLayout descWatcher = ViewBindings.findChildViewById(root, id);
        if (descWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428645;
        LinearLayout prefixWatcher = ViewBindings.findChildViewById(root, id);
        if (prefixWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428647;
        LinearLayout tabWidget = ViewBindings.findChildViewById(root, id);
        if (tabWidget == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428648;
        RelativeLayout drawerView = ViewBindings.findChildViewById(root, id);
        if (drawerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428650;
        RelativeLayout resetButton = ViewBindings.findChildViewById(root, id);
        if (resetButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428657;
        LinearLayout prefixSelector = ViewBindings.findChildViewById(root, id);
        if (prefixSelector == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428733;
        CustomTextView smilyLinearlayout = ViewBindings.findChildViewById(root, id);
        if (smilyLinearlayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428756;
        LinearLayout currencyText = ViewBindings.findChildViewById(root, id);
        if (currencyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428768;
        LinearLayout currencyLayout = ViewBindings.findChildViewById(root, id);
        if (currencyLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428776;
        LinearLayout contactAuto = ViewBindings.findChildViewById(root, id);
        if (contactAuto == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428777;
        LinearLayout autoWatcher = ViewBindings.findChildViewById(root, id);
        if (autoWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428779;
        LinearLayout optionsLayout = ViewBindings.findChildViewById(root, id);
        if (optionsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428780;
        LinearLayout usernameWatcher = ViewBindings.findChildViewById(root, id);
        if (usernameWatcher == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131428853;
        LinearLayout smileyDialog = ViewBindings.findChildViewById(root, id);
        if (smileyDialog == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // Cast of the inflated root, placed mid-sequence. It searches nothing, so its position
        // does not change which missing view gets reported, but a root that is not a
        // ConstraintLayout fails here only after every lookup above has passed.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        id = 2131429044;
        CustomTextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429138;
        NestedScrollView scrollView = ViewBindings.findChildViewById(root, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429155;
        ProgressBar url_progress = ViewBindings.findChildViewById(root, id);
        if (url_progress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429157;
        // This lookup feeds the loadingProgress field.
        ProgressBar searchProgress = ViewBindings.findChildViewById(root, id);
        if (searchProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429169;
        ProgressBar selectProgress = ViewBindings.findChildViewById(root, id);
        if (selectProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429182;
        CustomTextView title_path = ViewBindings.findChildViewById(root, id);
        if (title_path == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429344;
        // Root of the included product layout; the id4 lookups below search only beneath it.
        View smilyLayout = ViewBindings.findChildViewById(root, id);
        if (smilyLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        // Views of the included product layout
        int id4;
        // id4 repeats many of the header include's values, for example 2131427564 gives root2
        // there and errorsRoot here; the two subtrees keep them apart. This include also looks up
        // ids the header does not, such as 2131430036.
        id4 = 2131427458;
        LinearLayout unselectedLayout = ViewBindings.findChildViewById(smilyLayout, id4);
        if (unselectedLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131427564;
        ImageView errorsRoot = ViewBindings.findChildViewById(smilyLayout, id4);
        if (errorsRoot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        // The same pattern as the header include: a cast of the include's root rather than a
        // lookup, and a ClassCastException if that root is not a LinearLayout.
        LinearLayout productRoot = (LinearLayout) smilyLayout;
        id4 = 2131428128;
        CustomEditText errorsPrefix = ViewBindings.findChildViewById(smilyLayout, id4);
        if (errorsPrefix == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428368;
        ImageView logosList = ViewBindings.findChildViewById(smilyLayout, id4);
        if (logosList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428522;
        ImageView moreLayout = ViewBindings.findChildViewById(smilyLayout, id4);
        if (moreLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428527;
        ImageView logoForum = ViewBindings.findChildViewById(smilyLayout, id4);
        if (logoForum == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428646;
        LinearLayout simpadTools = ViewBindings.findChildViewById(smilyLayout, id4);
        if (simpadTools == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428759;
        LinearLayout prefixTools = ViewBindings.findChildViewById(smilyLayout, id4);
        if (prefixTools == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131428762;
        View usernameUsersGroups = ViewBindings.findChildViewById(smilyLayout, id4);
        if (usernameUsersGroups == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        // A nested binding over the view at the previous id; it becomes the ninth ColorAdapter
        // argument.
        CustomTextViewsBinding titlePath = CustomTextViewsBinding.bind(usernameUsersGroups);
        id4 = 2131429156;
        LinearLayout rateTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (rateTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131429183;
        CustomTextView tagTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (tagTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131429926;
        CustomTextView groupsTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (groupsTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131429927;
        CustomTextView smilyTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (smilyTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131429946;
        CustomTextView historyTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (historyTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131429984;
        CustomTextView smilyEditTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (smilyEditTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131430005;
        CustomTextView titleViewSmiley = ViewBindings.findChildViewById(smilyLayout, id4);
        if (titleViewSmiley == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131430012;
        CustomTextView selectedTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (selectedTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        id4 = 2131430036;
        CustomTextView selectedGroupTitle = ViewBindings.findChildViewById(smilyLayout, id4);
        if (selectedGroupTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(smilyLayout.getResources().getResourceName(id4)));
        }
        // Eighteen positional arguments, with productRoot in the first and third slots; the local
        // names come from inflate and do not tell what ColorAdapter calls its own fields.
        ColorAdapter previewAdapterBinding = new ColorAdapter(productRoot, errorsRoot, productRoot, errorsPrefix, moreLayout, logoForum, simpadTools, prefixTools, titlePath, rateTitle, tagTitle, groupsTitle, smilyTitle, historyTitle, smilyEditTitle, titleViewSmiley, selectedTitle, selectedGroupTitle);

        id = 2131429399;
        // This and the next two RecyclerViews become recyclerA to recyclerC; cardRecycler and
        // cardRecycler3D further down become recyclerD and recyclerE.
        RecyclerView recycler = ViewBindings.findChildViewById(root, id);
        if (recycler == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429400;
        RecyclerView recyclerPagination = ViewBindings.findChildViewById(root, id);
        if (recyclerPagination == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429401;
        RecyclerView recyclerGrid = ViewBindings.findChildViewById(root, id);
        if (recyclerGrid == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429443;
        CustomTextView recyclerHeader = ViewBindings.findChildViewById(root, id);
        if (recyclerHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429541;
        RecyclerView cardRecycler = ViewBindings.findChildViewById(root, id);
        if (cardRecycler == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429546;
        RecyclerView cardRecycler3D = ViewBindings.findChildViewById(root, id);
        if (cardRecycler3D == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429632;
        LinearLayout rateViewCondition = ViewBindings.findChildViewById(root, id);
        if (rateViewCondition == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429640;
        ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(root, id);
        if (shimmerViewContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429651;
        CustomTextView removeConnectionStatus = ViewBindings.findChildViewById(root, id);
        if (removeConnectionStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429945;
        CustomTextView retryResetButton = ViewBindings.findChildViewById(root, id);
        if (retryResetButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429950;
        CustomTextView editErrorHeader = ViewBindings.findChildViewById(root, id);
        if (editErrorHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429972;
        CustomTextView deleteActionIndicator = ViewBindings.findChildViewById(root, id);
        if (deleteActionIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429973;
        CustomTextView deleteProgressIndicator = ViewBindings.findChildViewById(root, id);
        if (deleteProgressIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429978;
        CustomTextView editErrorDebounceMs = ViewBindings.findChildViewById(root, id);
        if (editErrorDebounceMs == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429981;
        CustomTextView carousel3DDebounceMs = ViewBindings.findChildViewById(root, id);
        if (carousel3DDebounceMs == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429983;
        CustomTextView staggeredTime = ViewBindings.findChildViewById(root, id);
        if (staggeredTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429993;
        CustomTextView tapToCancelThreshold = ViewBindings.findChildViewById(root, id);
        if (tapToCancelThreshold == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131429996;
        CustomTextView fileProgressText = ViewBindings.findChildViewById(root, id);
        if (fileProgressText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430020;
        CustomTextView usersGroupTimestamp = ViewBindings.findChildViewById(root, id);
        if (usersGroupTimestamp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430024;
        CustomTextView groupField = ViewBindings.findChildViewById(root, id);
        if (groupField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430035;
        CustomTextView attachButton = ViewBindings.findChildViewById(root, id);
        if (attachButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430048;
        CustomTextView moreOptionsLabel = ViewBindings.findChildViewById(root, id);
        if (moreOptionsLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430049;
        CustomTextView moreUsersCount = ViewBindings.findChildViewById(root, id);
        if (moreUsersCount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430131;
        CustomTextView postDateText = ViewBindings.findChildViewById(root, id);
        if (postDateText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430052;
        CustomTextView sellerBadgeLabel = ViewBindings.findChildViewById(root, id);
        if (sellerBadgeLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430054;
        CustomTextView postCountText = ViewBindings.findChildViewById(root, id);
        if (postCountText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The only lookup here that names its id through R; at run time it is the same kind of int
        // as the literals around it, and its failure message resolves the same way.
        id = R.id.my_bid_row;
        LinearLayout myBidRow = ViewBindings.findChildViewById(root, id);
        if (myBidRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430246;
        CustomTextView detailTextS = ViewBindings.findChildViewById(root, id);
        if (detailTextS == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430249;
        ViewPager viewPager = ViewBindings.findChildViewById(root, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        id = 2131430330;
        WebView webView = ViewBindings.findChildViewById(root, id);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The argument order here is the contract with the constructor. The 86 values line up with
        // fields by position only, so a view put in the wrong slot still compiles whenever the
        // types agree and ends up in the wrong field.
        return new MainScreenBinding2(rootLayout, subtitleText, headerBinding, linearErrors, titleError, urlError, numberError, urlForm, shareSection, moreLogo, commentTitle, progressDialog, favoriteButton, debouncedEditText, nameInput, emailInput, titleInput, promoCardBinding, logoImage, closeButton, backButton, actionButton, pageIndicator, productInfoLayout, photoWatcher, resourceWatcher, rootShareLayout, shareAllButton, countProduct, productThumbnail, menuButton, star1, btdforum_icon, clickLayout, reactLayout, badge, statusBar, linkSection, linkLayout1, linkLayout2, linkLayout3, productToolbar, descWatcher, prefixWatcher, drawerView, resetButton, prefixSelector, currencyText, currencyLayout, contactAuto, autoWatcher, optionsLayout, usernameWatcher, title, scrollView, searchProgress, title_path, previewAdapterBinding, recycler, recyclerPagination, recyclerGrid, cardRecycler, cardRecycler3D, rateViewCondition, shimmerViewContainer, removeConnectionStatus, retryResetButton, editErrorHeader, deleteActionIndicator, deleteProgressIndicator, editErrorDebounceMs, carousel3DDebounceMs, staggeredTime, tapToCancelThreshold, fileProgressText, usersGroupTimestamp, groupField, moreOptionsLabel, moreUsersCount, postDateText, sellerBadgeLabel, postCountText, myBidRow, detailTextS, viewPager, webView);
    }

    /**
     * Returns the root cast in inflate, the view a caller attaches or passes to setContentView;
     * every view this binding stores sits beneath it.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /*
     * Views the lot screen reads by name that the bind above does not keep, found under the root by
     * id. The action rows carry the ids the screen's click handler tells apart: the watch row
     * (watch_text), the lot terms row (buy_detail_text) and the bid button (bid_button). admessage
     * is the question send button, which is enabled while the question has text.
     */
    public CustomTextView getAdmessage() { return rootLayout.findViewById(R.id.question_action_button); }

    /**
     * Each getter runs a depth-first findViewById from the root on every call, keeps nothing in a
     * field, and returns null when the id is not in the tree, unlike the fields that inflate
     * checked.
     */
    public CustomTextView getQuestionActionButton() { return rootLayout.findViewById(R.id.question_action_button); }

    /**
     * A null result must be checked before reading text or adding watchers to it.
     */
    public CustomEditText getQuestionInput() { return rootLayout.findViewById(R.id.question_input); }

    /**
     * The cast to CustomTextView is made on return here, so a view of another type at this id
     * throws ClassCastException inside this getter.
     */
    public CustomTextView getQuestionsCountText() { return rootLayout.findViewById(R.id.questions_count_text); }

    /**
     * Returns the live view in the tree, so an adapter or layout manager set on the result stays
     * attached between calls.
     */
    public RecyclerView getQuestionsRecycler() { return rootLayout.findViewById(R.id.questions_recycler); }

    /**
     * A full tree walk on each call; a caller that reads it often, for example on every text
     * change, can keep the result instead.
     */
    public CustomTextView getViewAllQuestions() { return rootLayout.findViewById(R.id.view_all_questions); }

    /**
     * Looks up auto_bid_badge as an ImageView, null if absent.
     */
    public ImageView getAutoBidBadge() { return rootLayout.findViewById(R.id.auto_bid_badge); }

    /**
     * The return type fixes the expected class: a watch_text view that is not a LinearLayout fails
     * the cast here rather than at the click handler.
     */
    public LinearLayout getBidActionsLayout() { return rootLayout.findViewById(R.id.watch_text); }

    public LinearLayout getExtraInfoLayout() { return rootLayout.findViewById(R.id.buy_detail_text); }

    /**
     * The bid button is returned as a CustomTextView, so its text and click listener are set on
     * that type.
     */
    public CustomTextView getPlaceBidButtonA() { return rootLayout.findViewById(R.id.bid_button); }

    /**
     * bid_button_b is a separate id from bid_button, returned as a LinearLayout.
     */
    public LinearLayout getBidButtonB() { return rootLayout.findViewById(R.id.bid_button_b); }

    /**
     * View.findViewById checks the view itself before its children, so unlike findChildViewById in
     * inflate, these getters would also match the root if it carried the id.
     */
    public ConstraintLayout getConstraintWebVideo() { return rootLayout.findViewById(R.id.constraint_web_video); }

    /**
     * detail_text_t is separate from the detailTextA to detailTextS fields, which inflate filled.
     */
    public CustomTextView getDetailTextT() { return rootLayout.findViewById(R.id.detail_text_t); }

    /**
     * Looks up detail_text_w the same way, null if absent.
     */
    public CustomTextView getDetailTextW() { return rootLayout.findViewById(R.id.detail_text_w); }

    /**
     * kashf_icon, kashf_icon_ar and kashf_icon_en are three separate ids, so reading all three
     * costs three full tree walks.
     */
    public ImageView getKashfIcon() { return rootLayout.findViewById(R.id.kashf_icon); }

    public ImageView getKashfIconAr() { return rootLayout.findViewById(R.id.kashf_icon_ar); }

    public ImageView getKashfIconEn() { return rootLayout.findViewById(R.id.kashf_icon_en); }

    /**
     * Returned as a LinearLayout; null if the layout has no live_auction_layout.
     */
    public LinearLayout getLiveAuctionLayout() { return rootLayout.findViewById(R.id.live_auction_layout); }

    /**
     * Looks up live_icon as an ImageView.
     */
    public ImageView getLiveIcon() { return rootLayout.findViewById(R.id.live_icon); }

    /**
     * loading_progress_b is distinct from the loadingProgress field, which came from inflate's
     * searchProgress lookup.
     */
    public ProgressBar getLoadingProgressB() { return rootLayout.findViewById(R.id.loading_progress_b); }

    /**
     * Looks up max_amount_text as a CustomTextView.
     */
    public CustomTextView getMaxAmountText() { return rootLayout.findViewById(R.id.max_amount_text); }

    /**
     * Looks up my_bid_status_text; this is separate from the detailTextR field, which holds the
     * my_bid_row layout.
     */
    public CustomTextView getMyBidStatusText() { return rootLayout.findViewById(R.id.my_bid_status_text); }

    /**
     * Looks up note_text as a CustomTextView.
     */
    public CustomTextView getNoteText() { return rootLayout.findViewById(R.id.note_text); }

    /**
     * The offline bid number and amount inputs are two separate edit texts, each found fresh on
     * every call.
     */
    public CustomEditText getOfflineBidNumberInput() { return rootLayout.findViewById(R.id.offline_bid_number_input); }

    public CustomEditText getOfflineBidAmountInput() { return rootLayout.findViewById(R.id.offline_bid_amount_input); }

    /**
     * Looks up price_background_layout as a LinearLayout.
     */
    public LinearLayout getPriceBackgroundLayout() { return rootLayout.findViewById(R.id.price_background_layout); }

    /**
     * Despite the generic getter name, this reads end_lot_progress, not loadingProgress or
     * loading_progress_b.
     */
    public ProgressBar getProgressBar() { return rootLayout.findViewById(R.id.end_lot_progress); }

    /**
     * Looks up similar_bids_recycler; it is not one of the five recycler fields bound in inflate.
     */
    public RecyclerView getSimilarBidsA() { return rootLayout.findViewById(R.id.similar_bids_recycler); }

    /**
     * Looks up status_layout as a LinearLayout.
     */
    public LinearLayout getStatusLayout() { return rootLayout.findViewById(R.id.status_layout); }

    /**
     * Looks up timer_layout as a LinearLayout.
     */
    public LinearLayout getTimerLayout() { return rootLayout.findViewById(R.id.timer_layout); }

    /**
     * Looks up watchlist_progress as a ProgressBar, null if absent.
     */
    public ProgressBar getWatchlistProgress() { return rootLayout.findViewById(R.id.watchlist_progress); }

    /**
     * The last getter; like the others, it returns null rather than throwing when view_more_faq is
     * missing.
     */
    public CustomTextView getViewMoreFaq() { return rootLayout.findViewById(R.id.view_more_faq); }
}
