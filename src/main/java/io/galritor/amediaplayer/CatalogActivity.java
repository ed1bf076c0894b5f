/*
 * Lists the bundled catalog with a thumbnail, title, subtitle and offline badge per row, under a
 * header that counts streaming and offline items. Tapping a row starts PlayerActivity with the
 * item's id in the "item" extra. The player then re-reads the catalog and looks that id up. The
 * catalog is read on the main thread during onCreate.
 */
package io.galritor.amediaplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public final class CatalogActivity extends Screen {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setScreen(R.layout.catalog);
        List<Catalog> videos = Catalog.read(this);
        // Streaming items are the rest of the list: 10 items with 3 offline give "7 streaming · 3
        // available offline".
        int offline = 0;
        for (Catalog video : videos) {
            offline += video.offline ? 1 : 0;
        }
        ((TextView) findViewById(R.id.count))
                .setText(
                        (videos.size() - offline) + " streaming  ·  " + offline + " available offline");

        ListView catalog = findViewById(R.id.catalog);
        catalog.setAdapter(
                new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return videos.size();
                    }

                    @Override
                    public Catalog getItem(int position) {
                        return videos.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // The position doubles as the row id because the list never changes after
                        // onCreate.
                        return position;
                    }

                    @Override
                    public View getView(int position, View row, ViewGroup parent) {
                        // A recycled row is reused as is, so every view in it must be set below to
                        // avoid showing another item's data.
                        if (row == null) {
                            row = getLayoutInflater().inflate(R.layout.row, parent, false);
                        }
                        Catalog video = getItem(position);
                        ((ImageView) row.findViewById(R.id.art)).setImageResource(video.artwork);
                        ((TextView) row.findViewById(R.id.title)).setText(video.title);
                        ((TextView) row.findViewById(R.id.subtitle)).setText(video.subtitle);
                        // The badge is set in both directions because a recycled row may still
                        // show it from an offline item.
                        row.findViewById(R.id.offline)
                                .setVisibility(video.offline ? View.VISIBLE : View.GONE);
                        return row;
                    }
                });
        // The "item" extra key must match the one PlayerActivity reads.
        catalog.setOnItemClickListener(
                (parent, row, position, id) ->
                        startActivity(
                                new Intent(this, PlayerActivity.class)
                                        .putExtra("item", videos.get(position).id)));
    }
}
