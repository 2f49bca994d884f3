/*
 * Checks that each of the launcher's six buttons starts its own screen. Button ids and expected
 * activity classes are paired by index, each button is clicked in turn, and the next started
 * intent must name the matching class.
 */
package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.almefen.forum.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calvirio.bus.R;
import calvirio.bus.Start;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	@Test
	public void launcherButtonsStartEachScreen() throws Exception {
		Activity index = Start.launcher();
		// Start.launcher must yield an IndexActivity for the button ids below to exist.
		assertEquals(IndexActivity.class, index.getClass());
		int[] buttons = { R.id.index_textview_Transfer, R.id.index_textview_lines, R.id.index_textview_sites,
				R.id.index_btn_near, R.id.index_btn_favorites, R.id.index_btn_forum };
		Class<?>[] screens = { PartmentTransferActivity.class, PartmentLinesActivity.class, PartmentSitesActivity.class,
				NearStationActivity.class, MyFavoritesActivity.class, TestActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			index.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
