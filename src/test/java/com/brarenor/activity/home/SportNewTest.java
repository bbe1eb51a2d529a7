/*
 * Tests the sport hub. A tap in the home tab's sport grid opens the hub with that sport's id. Each
 * action button then starts its screen with the sport currently shown. Switching sport changes
 * which actions are visible and which sport_id and sport_name travel in the extras.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.activity.book.CityOrderPersonalActivity;
import com.brarenor.activity.book.CityOrderTeamActivity;
import com.brarenor.activity.found.CircleActivity;
import com.brarenor.view.ScrollLayout;

import org.junit.Test;

public class SportNewTest extends AppTestBase {

    @Test
    public void eachActionOpensItsScreenWithTheSport() {
        // the sport grid of the home tab opens the hub with the sport tapped (first one: basketball)
        MainActivity main = open(MainActivity.class);
        // The grid is the first page of the ScrollLayout; its cell 0 is basketball, which travels
        // as id "1".
        GridView grid = (GridView) ((ScrollLayout) main.findViewById(R.id.venue_paersonal_sport_scroll)).getChildAt(0);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent hub = nextStarted();
        assertEquals(SportNewActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("1", hub.getStringExtra("id"));

        SportNewActivity sport = open(SportNewActivity.class, hub);
        // For basketball the start-game action is hidden.
        assertEquals(View.GONE, sport.findViewById(R.id.hot_sport_start_game).getVisibility());
        sport.findViewById(R.id.hot_sport_member_circle).performClick();
        assertEquals(CircleActivity.class.getName(), nextStarted().getComponent().getClassName());

        sport.findViewById(R.id.hot_sport_personal).performClick();
        Intent personal = nextStarted();
        assertEquals(CityOrderPersonalActivity.class.getName(), personal.getComponent().getClassName());
        // The personal list gets the sport as "type" and is_compamy "0"; the team list below gets
        // is_compamy "1" and a ready-made title.
        assertEquals("1", personal.getStringExtra("type"));
        assertEquals("0", personal.getStringExtra("is_compamy"));
        CityOrderPersonalActivity list = open(CityOrderPersonalActivity.class, personal);
        // The personal list builds its title from the sport name and the personal-challenge label.
        assertEquals("篮球·个人约战", ((TextView) list.findViewById(R.id.base_title_text)).getText().toString());

        sport.findViewById(R.id.hot_sport_company).performClick();
        Intent team = nextStarted();
        assertEquals(CityOrderTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("is_compamy"));
        assertEquals("篮球·团体约战", team.getStringExtra("title"));

        // another sport: the start-game action shows (running) and carries that sport
        sport.findViewById(R.id.hot_sport_pbhw).performClick();
        assertEquals(View.VISIBLE, sport.findViewById(R.id.hot_sport_start_game).getVisibility());
        assertEquals(View.GONE, sport.findViewById(R.id.hot_sport_venue_book).getVisibility());
        sport.findViewById(R.id.hot_sport_start_game).performClick();
        assertSport(GameStartActivity.class, "5", "跑步户外");
        sport.findViewById(R.id.hot_sport_equipment).performClick();
        assertSport(EquipmentActivity.class, "5", "跑步户外");

        // Switching to yoga (id "10") changes the sport carried by the venue and coach screens.
        sport.findViewById(R.id.hot_sport_yjjs).performClick();
        sport.findViewById(R.id.hot_sport_venue_book).performClick();
        assertSport(VenueBookActivity.class, "10", "瑜伽健身");
        sport.findViewById(R.id.hot_sport_personal_coach).performClick();
        assertSport(CoachActivity.class, "10", "瑜伽健身");
    }

    /**
     * Takes the next started intent and checks its screen class and the sport extras.
     */
    private void assertSport(Class<?> screen, String id, String name) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("sport_id"));
        assertEquals(name, next.getStringExtra("sport_name"));
    }
}
