/*
 * Checks the SDK's layout resources against the activity sources that use them.
 * everyLayoutInflates inflates every field of R.layout in a themed context and requires each one
 * to produce at least one child. activityLayoutsCarryTheIdsTheActivityLooksUp reads each activity
 * source as text and uses regular expressions to find the layouts it sets as content and the ids
 * it passes to findViewById. It then inflates those layouts and collects every id that none of
 * them holds. Both tests also require a minimum count, so finding nothing fails instead of
 * passing.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.game.sdk.R;
import com.zaltatro.game.sdk.utils.AppResources;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * Group 1 captures a LayoutRes constant name, and group 2 the quoted name given to
	 * getLayoutId; for example, AppResources.getLayoutId(this, "kg_x") yields group 2 "kg_x".
	 */
	private static final Pattern LAYOUT = Pattern.compile(
			"AppResources\\.LayoutRes\\.(\\w+)|AppResources\\.getLayoutId\\(\\s*\\w+\\s*,\\s*\"(\\w+)\"\\)");
	/**
	 * Marks a line as setting the screen's content: a setContentView call not made on another
	 * object, or an assignment to layoutId, layoutRes, contentViewId or id. Layouts named on any
	 * other line count as extra views.
	 */
	private static final Pattern CONTENT_LINE = Pattern.compile(
			"(^|[^\\w.]|this\\.)setContentView\\(|\\b(layoutId|layoutRes|contentViewId|id)\\s*=");
	/**
	 * The prefix [^\w.] (or "this.") leaves out calls on another object such as view.findViewById,
	 * so only lookups on the activity itself are collected, in either the IdRes or the getId form.
	 */
	private static final Pattern FIND = Pattern.compile("(?:^|[^\\w.]|this\\.)findViewById\\(\\s*(?:AppResources\\.IdRes\\.(\\w+)"
			+ "|AppResources\\s*\\.getId\\(\\s*\\w+\\s*,\\s*\"(\\w+)\"\\))");
	/**
	 * Ids that the title bar base class looks up; they are added for every source that extends it.
	 */
	private static final String[] TITLE_BAR = { "backImage", "titleText", "rightImage", "helpImage", "vipImage", "actionText" };

	/**
	 * The theme wrapper lets style attributes in the layouts resolve during inflation.
	 */
	private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.kg_sdk_theme);

	@Before
	public void resolveResourcesFirst() {
		// The custom views read AppResources while they are inflated.
		AppResources.setContext(RuntimeEnvironment.getApplication());
	}

	private View inflate(int layout) {
		// Inflating with attach set to true returns the FrameLayout parent, so the result is
		// always a ViewGroup, and a merge root still lands its children in it.
		FrameLayout parent = new FrameLayout(context);
		LayoutInflater.from(context).inflate(layout, parent, true);
		return parent;
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		int count = 0;
		for (Field field : R.layout.class.getFields()) {
			// A layout that yields no children fails with its field name as the message.
			assertTrue(field.getName(), ((android.view.ViewGroup) inflate(field.getInt(null))).getChildCount() > 0);
			count++;
		}
		// Fewer than 101 layout fields fails the test.
		assertTrue(count > 100);
	}

	/** Each activity's content layouts carry every id that the activity itself (and its title bar base) looks up. */
	@Test
	public void activityLayoutsCarryTheIdsTheActivityLooksUp() throws Exception {
		List<String> missing = new ArrayList<String>();
		// The path is relative, so the test must run with the module root as its working
		// directory.
		File[] sources = new File("src/main/java/com/zaltatro/game/sdk/ui/activity").listFiles();
		int checked = 0;
		for (File source : sources) {
			String code = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
			Set<Integer> content = new LinkedHashSet<Integer>();
			List<View> others = new ArrayList<View>();
			// Sources are split by line so that CONTENT_LINE is tested against the same line as
			// each layout reference.
			for (String line : code.split("\n")) {
				Matcher m = LAYOUT.matcher(line);
				while (m.find()) {
					int layout = m.group(1) != null ? AppResources.LayoutRes.class.getField(m.group(1)).getInt(null)
							: AppResources.getLayoutId(context, m.group(2));
					if (CONTENT_LINE.matcher(line).find()) {
						content.add(layout);
					} else {
						// Non-content layouts are inflated once per source and searched as a
						// fallback for every id.
						others.add(inflate(layout));
					}
				}
			}
			Set<String> ids = new LinkedHashSet<String>();
			Matcher m = FIND.matcher(code);
			while (m.find()) {
				// Ids given by name are stored with a leading quote so that they can be told apart
				// from IdRes field names.
				ids.add(m.group(1) != null ? m.group(1) : "\"" + m.group(2));
			}
			if (code.contains("extends BaseCommonTitleFragmentActivity")) {
				for (String id : TITLE_BAR) {
					ids.add(id);
				}
			}
			for (int layout : content) {
				View root = inflate(layout);
				for (String id : ids) {
					// A quoted id is resolved by name through getId; any other id is read by
					// reflection from IdRes, and an unknown field name throws.
					int value = id.startsWith("\"") ? AppResources.getId(context, id.substring(1))
							: AppResources.IdRes.class.getField(id).getInt(null);
					// A value of 0 means the id did not resolve, and it is reported as missing.
					boolean found = value != 0 && root.findViewById(value) != null;
					for (View other : others) {
						found |= value != 0 && other.findViewById(value) != null;
					}
					// checked counts each pair of content layout and id, so a source with two
					// content layouts counts its ids twice.
					checked++;
					if (!found) {
						// Each entry reads "source file, layout entry name, id".
						missing.add(source.getName() + " " + context.getResources().getResourceEntryName(layout) + " " + id);
					}
				}
			}
		}
		assertTrue("too few lookups found: " + checked, checked > 300);
		// Comparing against an empty list makes the failure message print every missing entry at
		// once.
		assertEquals(new ArrayList<String>(), missing);
	}
}
