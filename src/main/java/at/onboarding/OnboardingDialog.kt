/*
 * Shows a paged onboarding dialog. Callers add page fragments and may set colors, button labels,
 * callbacks and fullscreen before the dialog is created, because these fields are read during
 * creation. onCreateView builds one indicator per page when there are two or more pages.
 * onViewCreated wires the ViewPager to an inner adapter over the same fragment list and sets up
 * the buttons. The dialog listens to its own pager: scrolling blends the background between the
 * two colors, and selecting a page toggles the next, finish and skip buttons and highlights the
 * matching indicator.
 */
package at.onboarding

import android.animation.ArgbEvaluator
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import at.gv.wien.wienbot.R

import java.util.ArrayList

class OnboardingDialog : DialogFragment(), ViewPager.OnPageChangeListener {
    /**
     * These stay null until onViewCreated; there, a caller-set value takes precedence over the
     * primaryColor_600 and primaryColor_800 resources.
     */
    var startColor: Int? = null
    var endColor: Int? = null

    private var pagerAdapter: FragmentPagerAdapter? = null
    private val fragments = ArrayList<Fragment>()
    private val indicators = ArrayList<ImageView>()

    private val colorEvaluator = ArgbEvaluator()

    /**
     * A click only invokes these callbacks; nothing in this class dismisses the dialog.
     */
    var onFinish: (() -> Unit)? = null
    var onSkip: (() -> Unit)? = null

    var skipText: String? = null
    var finishText: String? = null

    /**
     * Read in onCreate and onStart, so it must be set before the dialog is created.
     */
    var fullscreen = false

    /**
     * Pages should be added before onCreateView runs, because indicators are built once from the
     * list size at that point.
     */
    fun addFragment(fragment: Fragment): Boolean {
        return fragments.add(fragment)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_onboarding, container, false)

        val indicatorContainer = view.findViewById<LinearLayout>(R.id.indicator_container)
        // A single page gets no indicators, which leaves the list empty and makes onPageSelected
        // skip highlighting.
        if (fragments.size > 1) {
            for (i in 0 until fragments.size) {
                addIndicator(indicatorContainer, i)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startColor = startColor ?: ResourcesCompat.getColor(resources, R.color.primaryColor_600, null)
        endColor = endColor ?: ResourcesCompat.getColor(resources, R.color.primaryColor_800, null)

        // childFragmentManager is used because the pages are nested inside this fragment.
        pagerAdapter = OnboardingPagerAdapter(childFragmentManager)

        view.findViewById<ViewPager>(R.id.view_pager_container)?.apply {
            adapter = pagerAdapter
        }
        view.findViewById<ViewPager>(R.id.view_pager_container)?.addOnPageChangeListener(this)
        view.findViewById<ViewPager>(R.id.view_pager_container)?.currentItem = 0
        view.findViewById<LinearLayout>(R.id.dialog_container)?.apply {
            startColor?.let { startColor ->
                setBackgroundColor(startColor)
            }
        }


        view.findViewById<Button>(R.id.intro_btn_skip).setOnClickListener {
            onSkip?.invoke()
        }
        skipText?.let { text ->
            view.findViewById<Button>(R.id.intro_btn_skip).text = text
        }
        view.findViewById<Button>(R.id.intro_btn_finish).setOnClickListener {
            onFinish?.invoke()
        }
        finishText?.let { text ->
            view.findViewById<Button>(R.id.intro_btn_finish).text = text
        }
        // Advances one page. On the last page onPageSelected hides this button, so it is not
        // offered past the end.
        view.findViewById<ImageButton>(R.id.intro_btn_next).setOnClickListener {
            this.view?.findViewById<ViewPager>(R.id.view_pager_container)?.let { pager ->
                this.view?.findViewById<ViewPager>(R.id.view_pager_container)?.currentItem = (pager.currentItem + 1)
            }
        }

        // Applies page 0's button visibility and indicator highlight directly when the view is set
        // up.
        onPageSelected(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to take effect before the dialog is built, which is why it runs in
        // onCreate.
        if (fullscreen)
            setStyle(DialogFragment.STYLE_NORMAL, R.style.fullscreen_dialog)
    }

    override fun onStart() {
        super.onStart()
        if (fullscreen)
            // The dialog window is sized here, once the dialog is started, so it fills the screen.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }




    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Example with 3 pages: position 1 at offset 0.5 gives 1.5 / 3 = 0.5, halfway between the
        // two colors. Because the last position is excluded, the fraction stays below 2/3, so the
        // background never fully reaches endColor.
        if (position < fragments.size - 1) {
            // Blend the background from startColor towards endColor while scrolling
            view?.findViewById<LinearLayout>(R.id.dialog_container)?.let { dialogView ->
                dialogView.setBackgroundColor(colorEvaluator.evaluate((position + positionOffset) / fragments.size, startColor, endColor) as Int)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // The last page is where position + 1 equals the page count. There, next hides and finish
        // shows, and skip copies next's visibility, so skip disappears too.
        view!!.findViewById<ImageButton>(R.id.intro_btn_next).visibility = if (position + 1 == pagerAdapter?.count) View.GONE else View.VISIBLE
        view!!.findViewById<Button>(R.id.intro_btn_finish).visibility = if (position + 1 == pagerAdapter?.count) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.intro_btn_skip).visibility = view!!.findViewById<ImageButton>(R.id.intro_btn_next).visibility

        if (indicators.size > 0 && startColor != null) {
            // Every indicator is dimmed first, then only the one at position is tinted active.
            // Indexing by position relies on one indicator per page.
            for (indicator in indicators) {
                indicator.setColorFilter(ResourcesCompat.getColor(resources, R.color.indicatorInActive, null), PorterDuff.Mode.MULTIPLY)
            }
            indicators[position].setColorFilter(ResourcesCompat.getColor(resources, R.color.indicatorActive, null), PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun addIndicator(container: LinearLayout, i: Int) {
        // Inflated without attaching, then added explicitly, so list index i stays aligned with
        // page i.
        val imageView = LayoutInflater.from(context).inflate(R.layout.view_indicator, container, false) as ImageView
        imageView.let { indicator ->
            indicators.add(i, indicator)
            container.addView(indicator)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner, so it can read the dialog's fragment list.
     */
    private inner class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the caller's fragment instances as they are; a position beyond the list yields
         * null.
         */
        override fun getItem(position: Int): Fragment? {
            if (position < fragments.size) {
                return fragments[position]
            }
            return null
        }

        /**
         * The page count is the fragment list size, the same value the last-page check in
         * onPageSelected compares against.
         */
        override fun getCount(): Int {
            return fragments.size
        }
    }
}
