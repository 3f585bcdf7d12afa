/*
 * Scans the main Java sources for resource references and checks each one against the resources
 * packaged for Robolectric. For every file, a regular expression finds field reads through
 * AppResources' nested classes, whether written in full or through a nested class the file
 * imports. Each field is read by reflection, and its id must resolve to the expected type.
 * String-literal lookups are checked by name. A few fixed checks follow: a tag id, the lengths of
 * two paired string arrays, and the styleable indices.
 */
package com.zaltatro.game.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	/**
	 * Reads every AppResources field and by-name lookup that the main code uses (layouts and view
	 * ids aside, which the layouts carry) and checks that each names a packaged resource of its type.
	 */
	@Test
	public void everyResourceTheCodeReadsExistsWithItsType() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// AppResources is given the context first, as the main code does at init.
		AppResources.setContext(context);
		Resources res = context.getResources();
		Map<String, String> types = new HashMap<String, String>();
		// Maps each nested class to the resource type its ids must have. References through
		// classes not in this map, such as IdRes, are skipped.
		String[][] pairs = { { "DrawableRes", "drawable" }, { "StringRes", "string" }, { "ColorRes", "color" },
				{ "StyleRes", "style" }, { "AnimRes", "anim" }, { "AttrRes", "attr" }, { "RawRes", "raw" } };
		for (String[] pair : pairs) {
			types.put(pair[0], pair[1]);
		}
		List<String> missing = new ArrayList<String>();
		int checked = 0;
		List<Path> files;
		// The path is relative to the working directory, so the test runs from the module root.
		// try-with-resources closes the directory stream.
		try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
			files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path file : files) {
			String code = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			// Builds an alternation. Group 1 is the nested class after "AppResources.", and one
			// more group is added for each nested class the file imports directly. For example,
			// importing StringRes gives (?<![\w.])(?:AppResources\.(\w+)|(StringRes))\.(\w+), so
			// "StringRes.x" matches with group 2 = StringRes and group 3 = x. The lookbehind
			// rejects a match that follows a letter, digit, underscore or dot.
			StringBuilder refs = new StringBuilder("(?<![\\w.])(?:AppResources\\.(\\w+)");
			Matcher imports = Pattern.compile("import com\\.zaltatro\\.game\\.sdk\\.utils\\.AppResources\\.(\\w+);").matcher(code);
			while (imports.find()) {
				refs.append("|(").append(imports.group(1)).append(")");
			}
			Matcher m = Pattern.compile(refs + ")\\.(\\w+)").matcher(code);
			while (m.find()) {
				String nested = null;
				// The first non-null group, before the last one, names the nested class. The last
				// group is always the member.
				for (int g = 1; g < m.groupCount() && nested == null; g++) {
					nested = m.group(g);
				}
				String member = m.group(m.groupCount());
				String type = types.get(nested);
				// Skips classes outside the map, and skips AppResources.java itself, whose own
				// declarations are not references.
				if (type == null || file.endsWith("AppResources.java")) {
					continue;
				}
				// Reads the static field through the binary name Outer$Nested. A member the class
				// lacks throws here rather than being listed.
				int id = Class.forName(AppResources.class.getName() + "$" + nested).getField(member).getInt(null);
				checked++;
				// An id of 0, or one of another type, is recorded along with the file it came
				// from.
				if (id == 0 || !type.equals(res.getResourceTypeName(id))) {
					missing.add(nested + "." + member + " (" + file.getFileName() + ")");
				}
			}
			// Matches calls such as AppResources.getStringId(ctx, "name"). The Drawable, String or
			// Style part, lowercased, gives the type passed to getIdentifier.
			Matcher byName = Pattern.compile("AppResources\\s*\\.get(Drawable|String|Style)Id\\(\\s*[\\w.()]+\\s*,\\s*\"(\\w+)\"").matcher(code);
			while (byName.find()) {
				checked++;
				if (res.getIdentifier(byName.group(2), byName.group(1).toLowerCase(), context.getPackageName()) == 0) {
					missing.add(byName.group(2) + " (" + file.getFileName() + ")");
				}
			}
		}
		// Guards the scan itself: if the patterns stopped matching, an empty missing list would
		// pass without checking anything.
		assertTrue("too few references found: " + checked, checked > 250);
		// Comparing against an empty list prints every missing reference in the failure message.
		assertEquals(new ArrayList<String>(), missing);
		// A View.setTag key must be an application id resource.
		assertEquals("id", res.getResourceTypeName(AppResources.IdRes.giftViewHolderTag));
		// PayManager pairs the Alipay result codes and messages by index.
		String pkg = context.getPackageName();
		assertEquals(res.getStringArray(res.getIdentifier("kg_alipay_result_code", "array", pkg)).length,
				res.getStringArray(res.getIdentifier("kg_alipay_result_msg", "array", pkg)).length);
		// the package declares no styleable: its indices stay null, and the class still loads
		assertEquals(null, AppResources.styleable.kgUserInfoViewItemTitle);
	}
}
