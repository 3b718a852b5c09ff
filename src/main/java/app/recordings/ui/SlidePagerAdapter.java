/*
 * Pages the onboarding slides in a ViewPager. It inflates layout_sliding for each slide and fills
 * in the slide's image, title and description. instantiateItem adds the view to the container and
 * returns that same view as the page key. isViewFromObject compares views with that key, and
 * destroyItem removes the view again.
 */
package app.recordings.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.OnboardingSlide;

import java.util.ArrayList;

public class SlidePagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<OnboardingSlide> slides;
    public final LayoutInflater inflater;

    public SlidePagerAdapter(Context context, ArrayList<OnboardingSlide> slides) {

        this.context = context;
        this.slides = slides;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return slides.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view.equals(object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.layout_sliding, container, false);

        OnboardingSlide slide = slides.get(position);

        ImageView image = view.findViewById(R.id.img_sliding);
        TextView title = view.findViewById(R.id.title_sliding);
        TextView description = view.findViewById(R.id.desc_sliding);

        // slide.image is a drawable resource id.
        image.setImageDrawable(context.getDrawable(slide.image));
        title.setText(slide.title);
        description.setText(slide.description);

        container.addView(view, 0);

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    /**
     * Returning null here, with restoreState doing nothing, means no adapter state survives
     * recreation; pages are rebuilt from slides.
     */
    @Override
    public Parcelable saveState() {

        return null;

    }

}
