/*
 * Checks that book tab tiles start the right list screen with the string extras that screen reads:
 * the chess tile opens CityOrderPersonalActivity, and the company tile opens
 * CityOrderTeamActivity.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.brarenor.MainActivity;
import com.brarenor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class BookFragmentTest extends BookTestBase {

    @Test
    public void tilesOpenThePersonalOrTeamListWithTheirExtras() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_book).performClick();
        // Runs pending main-looper work so the book fragment's views exist before their tiles are
        // tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.fragment_book_qp_xq).performClick();
        Intent next = nextStarted();
        assertEquals(CityOrderPersonalActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        assertEquals("棋牌·象棋约赛", extras.getString("title"));
        assertEquals("9", extras.getString("type"));
        assertEquals("0", extras.getString("is_compamy"));
        assertEquals("2", extras.getString("small_type"));

        main.findViewById(R.id.fragment_book_zq_company).performClick();
        next = nextStarted();
        assertEquals(CityOrderTeamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("is_compamy"));
        // The team tile sends small_type as an empty string; a missing extra would read as null
        // here.
        assertEquals("", next.getStringExtra("small_type"));
    }
}
