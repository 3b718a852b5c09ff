/*
 * Plain holder with public fields; the FAQs guide builds four of these and hands the list to
 * SlidePagerAdapter.
 */
package contacts.model;

/**
 * One page of the protected-apps guide: an image resource, a title and a description.
 */
public class OnboardingSlide {
    public int image;
    public String title;
    public String description;

    public OnboardingSlide(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }
}
