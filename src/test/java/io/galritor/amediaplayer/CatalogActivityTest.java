/*
 * Checks under Robolectric that the app's launcher entry opens CatalogActivity and that its header
 * counts and list cover every catalog item. It also checks that each row binds its item's title,
 * subtitle, thumbnail and offline badge, and that tapping a row starts PlayerActivity with the
 * item's id in the "item" extra. Every test builds a fresh activity through launch(), which first
 * asserts that the launch intent targets CatalogActivity, so a change of launcher activity fails
 * here rather than passing on a directly built screen.
 */
package io.galritor.amediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CatalogActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the package's launch intent resolves to any other activity; setup() then
        // runs the activity through create, start and resume.
        assertEquals(CatalogActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(CatalogActivity.class, launch).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheCountsOverEveryItem() {
        CatalogActivity catalog = launch();
        // The two counts add up to 12 + 4 = 16, which the next line requires to be the list's full
        // size.
        assertEquals("12 streaming  ·  4 available offline", text(catalog.getWindow().getDecorView(), R.id.count));
        assertEquals(16, ((ListView) catalog.findViewById(R.id.catalog)).getAdapter().getCount());
    }

    @Test
    public void rowsShowTheirItemAndTheBadgeOnlyWhenOffline() {
        ListView list = launch().findViewById(R.id.catalog);
        ListAdapter adapter = list.getAdapter();
        // Built with a null convertView, so this is a freshly inflated row; position 3 is expected
        // to be the "Shark" item.
        View row = adapter.getView(3, null, list);
        assertEquals("Shark", text(row, R.id.title));
        assertEquals("Under the reef", text(row, R.id.subtitle));
        // One row view is reused for every item, as the list recycles it.
        for (int position = 0; position < adapter.getCount(); position++) {
            // Each row is compared against the adapter's own item, so the loop checks binding for
            // any catalog contents, not fixed strings.
            Catalog item = (Catalog) adapter.getItem(position);
            row = adapter.getView(position, row, list);
            assertEquals(item.title, text(row, R.id.title));
            assertEquals(item.subtitle, text(row, R.id.subtitle));
            // The thumbnail must be the drawable resource named "thumb_" plus the item id,
            // compared by resource id rather than by pixels.
            assertEquals(
                    context.getResources().getIdentifier("thumb_" + item.id, "drawable", context.getPackageName()),
                    shadowOf(((ImageView) row.findViewById(R.id.art)).getDrawable()).getCreatedFromResId());
            // Only positions 0 to 3 show the badge, matching the "4 available offline" count, so
            // offline items must come first in the list.
            assertEquals(position < 4 ? View.VISIBLE : View.GONE, row.findViewById(R.id.offline).getVisibility());
        }
    }

    @Test
    public void tappingARowOpensThePlayerOnItsItem() {
        CatalogActivity catalog = launch();
        ListView list = catalog.findViewById(R.id.catalog);
        // Position 5 lies past the four offline rows and is expected to carry the id "blue"; the
        // row id passed is the position.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent started = shadowOf(catalog).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("blue", started.getStringExtra("item"));
    }
}
