/*
 * Tests the category list and the category detail screen. The first test lays out the list and
 * draws it into a bitmap with native graphics to check each row's round lettered badge, then
 * checks that a ripple tap starts CategoryDetails. The other tests drain the fetch of one
 * category's videos and check the request line, the pages, the page icons, and the results of an
 * empty answer and a failed connection.
 */
package com.renvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.andexert.library.RippleView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsARowPerCategoryAndATapOpensIt() {
        Category screen = Robolectric.buildActivity(Category.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Explicit measure and layout give the rows positions to draw at, and 1600 px of height
        // leaves room for all six rows, so each has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Six is the number of names the test expects in the categories array.
        assertEquals(6, list.getAdapter().getItemCount());
        Bitmap drawn = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        list.draw(canvas);
        for (int i = 0; i < 6; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ImageView avatar = row.findViewById(R.id.list_image);
            // The badge centre in the list's coordinates: the avatar's offsets are measured inside
            // its row, so the row's top is added to y.
            int cx = avatar.getLeft() + avatar.getWidth() / 2, cy = row.getTop() + avatar.getTop() + avatar.getHeight() / 2;
            String title = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            // A round badge in the letter's colour, with the white letter in its middle
            assertEquals(ColorGenerator.MATERIAL.getColor(title.substring(0, 1)),
                    drawn.getPixel(cx, cy - avatar.getHeight() / 3));
            // The top-left corner of the avatar's box is fully transparent, which shows that the
            // badge is round rather than square.
            assertEquals(0, drawn.getPixel(avatar.getLeft() + 1, row.getTop() + avatar.getTop() + 1));
            boolean letter = false;
            // Looks for a white pixel among the 13 across the centre line, which finds part of the
            // letter whatever its glyph.
            for (int x = cx - 6; x <= cx + 6; x++) letter |= drawn.getPixel(x, cy) == Color.WHITE;
            assertTrue(title, letter);
        }
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Music", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Music", ((TextView) row.findViewById(R.id.txtSubTitle)).getText().toString());

        RippleView ripple = row.findViewById(R.id.ripple_view);
        ripple.animateRipple(10f, 10f);
        Intent next = null;
        // Draws the ripple up to 100 times until a started activity shows up, because the click
        // that starts CategoryDetails comes only after drawing has advanced the ripple.
        for (int i = 0; i < 100 && next == null; i++) {
            ripple.draw(canvas);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(CategoryDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Music", next.getStringExtra("category"));
    }

    /**
     * Starts CategoryDetails with the category extra and drains it, so its fetch and pages are
     * finished when this returns.
     */
    CategoryDetails open(String category) {
        CategoryDetails details = Robolectric.buildActivity(CategoryDetails.class,
                new Intent(context(), CategoryDetails.class).putExtra("category", category)).setup().get();
        drain();
        return details;
    }

    @Test
    public void detailsShowTheCategoryAndItsIconsWork() throws Exception {
        answer = videos(40, 3);
        CategoryDetails details = open("Sci Fi");
        // The space in "Sci Fi" arrives as '+'.
        assertEquals(List.of("GET http://clipcast.example/android/getvideocategory.php?category=Sci+Fi HTTP/1.1"), requests());
        assertEquals(3, details.mViewPager.getAdapter().getCount());
        assertEquals("Video 40", text(currentPage(details.mViewPager), R.id.section_label));

        details.mViewPager.setCurrentItem(2, false);
        // From page 2, the download icon sends the pager back to page 0.
        click(currentPage(details.mViewPager), R.id.iv_downloadicon);
        assertEquals(0, details.mViewPager.getCurrentItem());
        click(currentPage(details.mViewPager), R.id.iv_navigationicon);
        // The drawer is stepped to the end of its slide before the test checks that it is open.
        settle(details.result);
        assertTrue(details.result.isDrawerOpen());

        answer = videos(45, 4);
        // The refresh icon fetches the same category again, and the answer of four videos replaces
        // the three pages.
        click(currentPage(details.mViewPager), R.id.iv_refreshicon);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideocategory.php?category=Sci+Fi HTTP/1.1"), requests());
        assertEquals(4, details.mViewPager.getAdapter().getCount());
        assertEquals("Video 45", text(currentPage(details.mViewPager), R.id.section_label));
    }

    @Test
    public void anEmptyOrFailedAnswerLeavesNoPages() {
        // answer is still empty here, so the body fails to parse and the adapter is set with no
        // pages.
        CategoryDetails details = open("Music");
        assertEquals(0, details.mViewPager.getAdapter().getCount());
        assertEquals("No Videos Available", ShadowToast.getTextOfLatestToast());
        // Port 9 makes the connection fail, so doInBackground returns null and the connection
        // toast shows. The earlier empty adapter stays in place.
        System.setProperty("http.proxyPort", "9");
        details.refresh();
        drain();
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, details.mViewPager.getAdapter().getCount());
    }
}
