/*
 * Shows one onboarding page with an image, a title and a text. The companion factory stores these
 * under the keys "title", "text" and "imageResId" in the argument Bundle, and onViewCreated reads
 * them back under the same keys, so both sides must keep those strings in step.
 */
package at.altetor.wave.feature.messages.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import at.altetor.wave.Resources2
import at.gv.wien.wienbot.R

import com.squareup.picasso.Picasso

class OnboardingFragment : Fragment() {

    companion object OnboardingFragmentFactory {
        fun newInstance(context: Context, imageId: Int, title: String, text: String): Fragment {
            // Fragment.instantiate builds the fragment by class name with its no-argument
            // constructor, the same path the system takes when it restores it, so every value must
            // travel in arguments.
            val fragment = Fragment.instantiate(context, OnboardingFragment::class.java.name)
            val arguments = Bundle()
            arguments.putString("title", title)
            arguments.putString("text", text)
            arguments.putInt("imageResId", imageId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_basic_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getInt returns 0, not null, for a missing key, so this is null only when no
        // arguments were set.
        val imageViewResId = arguments?.getInt("imageResId")
        val imageViewID = Resources2.Id.onboarding_image
        if (null != imageViewResId)
            Picasso.with(context)
                .load(imageViewResId)
                .into(view.findViewById<ImageView>(imageViewID))

        val text = arguments?.getString("text")
        val textViewID = Resources2.Id.onboarding_text
        if (null != text)
            view.findViewById<TextView>(textViewID).text = text

        val title = arguments?.getString("title")
        val titleViewID = Resources2.Id.onboarding_title
        if (null != title)
            view.findViewById<TextView>(titleViewID).text = title
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
