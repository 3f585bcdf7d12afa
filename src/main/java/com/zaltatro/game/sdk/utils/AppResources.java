/*
 * Turns Android resource names into the integer IDs of the app's own package at run time. Most
 * lookups go through Resources.getIdentifier, and styleable entries are found by reflection over
 * the generated R$styleable class. setContext stores one Context in a static field. The first use
 * of any nested class runs its static initializer, which resolves all of that class's fields
 * against the stored Context at once and never again. So setContext must run before any nested
 * class is touched, and later calls leave classes that are already initialized unchanged. The five
 * public getXxxId methods take their own Context and look up again on every call.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.lang.reflect.Field;

/**
 * Every member that carries data is static, and no code here reads an instance, so an instance of
 * this class holds nothing. The JVM initializes each nested class on its own, and only when it is
 * first used. Reading a StringRes field resolves StringRes only, not DrawableRes or any other
 * sibling. An exception in one nested class's initializer leaves the others as they are.
 * Initializing this outer class only leaves context at its default null, so it can happen before
 * setContext without affecting any lookup.
 */
public final class AppResources {
	/**
	 * Each nested class's static initializer reads this field once, when that class initializes. A
	 * later read of a resource field returns the stored int and does not look at this field again.
	 * The Context passed in stays referenced here until it is replaced. If the field is still null
	 * when, for example, IdRes initializes, getResourceId throws NullPointerException and the JVM
	 * wraps it in ExceptionInInitializerError. Every later access to IdRes from the same class
	 * loader then fails with NoClassDefFoundError, even after setContext is called.
	 */
	private static Context context;

	/**
	 * No lookup depends on an instance, and this constructor does nothing beyond the check below.
	 * Creating an AppResources instance does not initialize any nested class, so it is independent
	 * of whether setContext has run. The same two-step body appears in every nested class's
	 * constructor. There, however, the act of constructing also triggers that class's static
	 * lookups, because creating an instance counts as a first use. When
	 * ClassVerifier.preventVerify is false, the body here has no visible effect.
	 */
	public AppResources() {
		// The flag is read on every construction. Nothing in this file writes it, and none of the
		// resource lookups read it. Its value therefore changes only what is printed, never any ID
		// stored in a nested class. An instance built with the flag on and one built with it off
		// behave identically in every other respect.
		if (ClassVerifier.preventVerify) {
			// The class literal loads Hack if it is not loaded yet, but by the language rules a
			// class literal does not run Hack's static initializer. println writes the Class
			// object's toString, the word class followed by the class's binary name, to standard
			// output. Nothing else is done with the reference. If Hack cannot be found at run
			// time, this line throws NoClassDefFoundError and the constructor does not complete.
			System.out.println(Hack.class);
		}
	}

	/**
	 * Must run before the first read of any nested class's field, and before new is used on any
	 * nested class, because each nested class reads the stored Context exactly once, in its static
	 * initializer. Example: setContext(app), then reading DrawableRes.kgArrowUp, resolves every
	 * DrawableRes field against app's package. A later setContext(other) leaves DrawableRes as it
	 * was, while IdRes, if not yet touched, will resolve against other. Passing null is accepted
	 * and affects only nested classes not yet initialized. The five public getXxxId methods never
	 * read this field.
	 */
	public static void setContext(Context context) {
		// A plain static write with no synchronization. The parameter shadows the field, so the
		// class name picks out the field as the target. The reference is stored, not copied, so
		// the Context object passed in stays reachable from this class for as long as it is
		// stored. Only getPackageName and getResources are ever called on it, in getResourceId and
		// getStyleableValue.
		AppResources.context = context;
	}

	// 通过资源名和类型获得资源ID
	private static int getResourceId(String resName, String type, Context context) {
		// Asks the Context's Resources for a resource of the given type and name inside the
		// package that getPackageName reports. getIdentifier returns 0 when nothing matches
		// instead of throwing, so a misspelt or missing name shows up only later, where the 0 is
		// used. Example: ("kg_arrow_up", "drawable", ctx) in package p finds
		// p:drawable/kg_arrow_up. ("kg_arrow_up", "id", ctx) is a separate lookup with its own
		// answer. Matching is exact: case, underscores and digits must all agree with the
		// resource's name. A null context throws NullPointerException here, uncaught.
		return context.getResources().getIdentifier(resName, type, context.getPackageName());
	}

	// By-name lookups for the callers that pass a resource name.
	public static int getId(Context context, String name) { return getResourceId(name, "id", context); }
	/**
	 * These methods pass their caller's Context straight to getResourceId, including getId above
	 * for type id. Unlike the nested classes, they need no setContext, look up afresh on every
	 * call and cache nothing. Example: getLayoutId(ctx, "kg_common_dialog") returns the same ID as
	 * LayoutRes.kgCommonDialog when both use the same package, and 0 if no layout has that name.
	 * The argument order is (Context, name) here but (name, type, Context) in the helper. Handing
	 * LayoutInflater.inflate a 0 from here throws Resources.NotFoundException.
	 */
	public static int getLayoutId(Context context, String name) { return getResourceId(name, "layout", context); }
	/**
	 * A result of 0 means there is no drawable of that name in the Context's package.
	 * Resources.getDrawable and Context.getDrawable throw Resources.NotFoundException for ID 0, so
	 * code that may meet a missing name should test for 0 before calling them. The name is the
	 * resource name without any file extension, as the names in DrawableRes show, for example
	 * "kg_arrow_down". Each call repeats the lookup, so calling this inside a loop or an adapter's
	 * bind step pays for the lookup every time.
	 */
	public static int getDrawableId(Context context, String name) { return getResourceId(name, "drawable", context); }
	/**
	 * Context.getString and Resources.getText throw Resources.NotFoundException for ID 0, so a 0
	 * from here has to be caught before it reaches them. String resources share one ID per name
	 * across every locale and configuration. The result therefore does not depend on the device
	 * language; only the text later read with it does. Example: getStringId(ctx, "kg_login")
	 * returns the same number on any device language, and getString with that number gives the
	 * text for the current locale.
	 */
	public static int getStringId(Context context, String name) { return getResourceId(name, "string", context); }
	/**
	 * Returns 0 for an unknown style name, like the methods above it. StyleRes performs the same
	 * kind of lookup once, at class initialization, with the stored Context. This method repeats
	 * it on each call with the Context passed in, so the two results differ only if the two
	 * Contexts report different package names. Names are passed on exactly as the caller writes
	 * them; nothing here rewrites case or separators.
	 */
	public static int getStyleId(Context context, String name) { return getResourceId(name, "style", context); }

	// 获取StyleableValue
	private static final Object getStyleableValue(Context context, String name) {
		// null is the single failure value. The class may be missing, the name may be absent, or
		// the read may throw, and the caller cannot tell these cases apart from the result.
		// styleable stores that null in its field unchanged, so a null found later in a styleable
		// field means one of these failures happened at initialization.
		Object ret = null;
		// The try block also covers context.getPackageName(), so a null context ends in the catch
		// with a NullPointerException instead of reaching the caller. That is why styleable still
		// initializes when setContext has not run, with each of its fields left null rather than
		// the class failing. The nested classes that use getResourceId do not share this
		// behaviour.
		try {
			// Builds the binary name of R's nested class: package p gives "p.R$styleable", where $
			// is how Class.forName names nested classes. The one-argument forName uses this
			// class's defining loader and initializes the class it returns. If the generated R
			// class is not in the package that getPackageName() reports, this throws
			// ClassNotFoundException, which is caught below, and the method returns null. The
			// class is looked up again on every call. After the first successful call the JVM
			// already has it loaded, so later calls only repeat the name lookup.
			Class<?> classStyleable = Class.forName(context.getPackageName() + ".R$styleable");
			// getFields lists public fields only, including any public fields inherited from a
			// superclass, and the order of the array is unspecified. Nothing here relies on that
			// order, because the loop compares names and does not use positions.
			Field[] fields = classStyleable.getFields();
			// A linear scan over every public field, repeated on each call. styleable's
			// initializer calls this method seven times, so the class's field list is fetched and
			// scanned seven times when styleable first initializes. The cost grows with the number
			// of styleable entries the app's R$styleable contains.
			for (Field f : fields) {
				// Exact, case-sensitive comparison with the generated field name, for example
				// "roundImageView_border_color" or "kg_UserInfoView". A name that differs only in
				// case, such as "kg_userinfoview", is not found, and the result stays null.
				if (f.getName().equals(name)) {
					// The field is static, so Field.get ignores its instance argument and null is
					// passed. An int[] field comes back as the array object itself, not a copy, so
					// a write into it is visible through R$styleable too. An int field comes back
					// wrapped in an Integer.
					ret = f.get(null);
					break;
				}
			}
		} catch (Throwable e) {
			// Catches Throwable. ClassNotFoundException, a NullPointerException from a null
			// context, IllegalAccessException and even Errors such as a failed class
			// initialization all end the same way: a stack trace on standard error and a null
			// result. This is what keeps styleable's static initializer from throwing on a failed
			// lookup. The casts in styleable sit outside this try, though, so they can still throw
			// if a field has an unexpected type.
			e.printStackTrace();
		}
		// Returns Object, so the caller casts the result: styleable casts to int[] for the arrays
		// and to Integer for the index entries. A null passes through either cast. A value of a
		// different type from the cast would throw ClassCastException inside styleable's
		// initializer, outside this try. That would leave styleable unusable for the rest of the
		// process, unlike a plain lookup failure.
		return ret;
	}

	/**
	 * The class name is lower-case and is used as it stands. Its two fields hold IDs of array
	 * resources, resolved with the stored Context in declaration order when the class first
	 * initializes. The IDs are not the arrays themselves. The contents have to be read through a
	 * Resources array getter, with the ID stored here.
	 */
	public static final class array {
		/**
		 * Calling new array() counts as a first use of the class. It runs array's static
		 * initializer before the constructor body if that has not already happened, so even
		 * constructing an instance needs setContext to have run. The body itself repeats the outer
		 * constructor's check and has no effect on the two IDs.
		 */
		public array() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Type "array" covers string arrays, integer arrays and typed arrays alike, so this ID
		 * says nothing about the element type. The reader has to pick the matching Resources
		 * getter, such as getStringArray, getIntArray or obtainTypedArray. Each of those throws
		 * Resources.NotFoundException when given 0, which is what this field holds when no array
		 * of this name exists in the package.
		 */
		public static int kgAlipayResultCode = getResourceId("kg_alipay_result_code", "array", context);
		/**
		 * Initialized right after kgAlipayResultCode, following source order. If that first lookup
		 * throws because context is null, this initializer never runs and the whole array class is
		 * left unusable, not just the first field. The two names are independent lookups. A
		 * present code array and a missing message array, or the reverse, give one non-zero field
		 * and one zero field.
		 */
		public static int kgAlipayResultMsg = getResourceId("kg_alipay_result_msg", "array", context);
	}

	/**
	 * Holds drawable IDs. The first read of any single field runs every initializer below, one
	 * getIdentifier call per field in source order, so that first touch pays for several hundred
	 * lookups at once. The fields are public static int but not final, so they are not
	 * compile-time constants. They cannot serve as case labels in a switch, and other classes read
	 * them at run time instead of having the values built in at compile time. Any code may also
	 * assign to them, since nothing here prevents it.
	 */
	public static final class DrawableRes {
		/**
		 * Same body as the outer constructor. new DrawableRes() initializes the class first if
		 * needed, so it resolves every drawable listed here. It therefore needs setContext
		 * beforehand, exactly like a direct field read.
		 */
		public DrawableRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * The name "kg_account_select" is also looked up with type id in IdRes, twice there, as
		 * kgAccountSelect and accountSelect. The type argument keeps the lookups apart. This field
		 * holds the drawable's ID, and the id fields hold the view id's value. Resource IDs carry
		 * their type in their bits, so a drawable ID and an id ID for the same name differ, and
		 * one cannot stand in for the other.
		 */
		public static int kgAccountSelect = getResourceId("kg_account_select", "drawable", context);
		public static int kgAccountUnselect = getResourceId("kg_account_unselect", "drawable", context);
		public static int kgAllAccountDelButton = getResourceId("kg_all_account_del_button", "drawable", context);
		/**
		 * Both this field and kgAllAccountDelButton above resolve names of their own, and either
		 * can be 0 without affecting the other. IdRes also reads "kg_all_user_del_button", with
		 * type id. That gives a separate number that findViewById can use, whereas this one goes
		 * to drawable setters. The next field, "kg_all_user_mark", is likewise read both here and
		 * in IdRes.
		 */
		public static int kgAllUserDelButton = getResourceId("kg_all_user_del_button", "drawable", context);
		public static int kgAllUserMark = getResourceId("kg_all_user_mark", "drawable", context);
		public static int kgAppIconDefault = getResourceId("kg_app_icon_default", "drawable", context);
		public static int kgArrowDown = getResourceId("kg_arrow_down", "drawable", context);
		public static int kgArrowUp = getResourceId("kg_arrow_up", "drawable", context);
		/**
		 * The lookup string, not the field name, decides the match: the field's trailing 1
		 * corresponds to "_1" at the end of "kg_back_button_selector_1". Renaming the resource
		 * requires changing the string here. Renaming the field alone changes nothing at run time
		 * but breaks any code that reads it, at compile time.
		 */
		public static int kgBackButtonSelector1 = getResourceId("kg_back_button_selector_1", "drawable", context);
		public static int kgBgCircleStyle = getResourceId("kg_bg_circle_style", "drawable", context);
		/**
		 * Long declarations wrap onto a second line that carries only the Context argument. The
		 * three validate-code backgrounds, normal, pressed and unenabled, resolve separately. If
		 * one file is missing, only that field is 0 and the others keep their IDs. A selector that
		 * switches among them is a separate resource again, looked up by its own field further
		 * down.
		 */
		public static int kgBgGetValidateCodeNormal = getResourceId("kg_bg_get_validate_code_normal", "drawable",
				context);
		public static int kgBgGetValidateCodePressed = getResourceId("kg_bg_get_validate_code_pressed", "drawable",
				context);
		public static int kgBgGetValidateCodeUnenabled = getResourceId("kg_bg_get_validate_code_unenabled", "drawable",
				context);
		public static int kgBgGrayNormal = getResourceId("kg_bg_gray_normal", "drawable", context);
		public static int kgBgGrayPressed = getResourceId("kg_bg_gray_pressed", "drawable", context);
		public static int kgBgGraySelector = getResourceId("kg_bg_gray_selector", "drawable", context);
		public static int kgBgRedCircle = getResourceId("kg_bg_red_circle", "drawable", context);
		public static int kgBgToolbarIndicatorBreatheLeft = getResourceId("kg_bg_toolbar_indicator_breathe_left",
				"drawable", context);
		public static int kgBgToolbarIndicatorBreatheRight = getResourceId("kg_bg_toolbar_indicator_breathe_right",
				"drawable", context);
		public static int kgBgToolbarIndicatorLeftRedPoint = getResourceId("kg_bg_toolbar_indicator_left_red_point",
				"drawable", context);
		public static int kgBgToolbarIndicatorNormal = getResourceId("kg_bg_toolbar_indicator_normal", "drawable",
				context);
		public static int kgBgToolbarIndicatorRedPoint = getResourceId("kg_bg_toolbar_indicator_red_point", "drawable",
				context);
		public static int kgBgToolbarIndicatorSpread = getResourceId("kg_bg_toolbar_indicator_spread", "drawable",
				context);
		public static int kgBgToolbarItemName = getResourceId("kg_bg_toolbar_item_name", "drawable", context);
		public static int kgBindMobileCardBg = getResourceId("kg_bind_mobile_card_bg", "drawable", context);
		public static int kgBindMobileCardBgPressed = getResourceId("kg_bind_mobile_card_bg_pressed", "drawable",
				context);
		public static int kgBindPhoneButtonBgSelector = getResourceId("kg_bind_phone_button_bg_selector", "drawable",
				context);
		/**
		 * Spellings inside lookup strings, such as "phtoto" here and in the next field, must match
		 * the resource's name exactly. getIdentifier does no approximate matching, so correcting
		 * the spelling in only one of the two places, the string or the resource, makes this field
		 * 0.
		 */
		public static int kgBindPhoneNumbersCodePhtoto = getResourceId("kg_bind_phone_numbers_code_phtoto", "drawable",
				context);
		public static int kgBindPhoneNumbersPhtoto = getResourceId("kg_bind_phone_numbers_phtoto", "drawable", context);
		public static int kgBlueArrowDown = getResourceId("kg_blue_arrow_down", "drawable", context);
		public static int kgBlueArrowUp = getResourceId("kg_blue_arrow_up", "drawable", context);
		public static int kgBlueButtonBg = getResourceId("kg_blue_button_bg", "drawable", context);
		public static int kgBlueButtonBgPressed = getResourceId("kg_blue_button_bg_pressed", "drawable", context);
		public static int kgBluePoint = getResourceId("kg_blue_point", "drawable", context);
		public static int kgBtnCancelNormal = getResourceId("kg_btn_cancel_normal", "drawable", context);
		public static int kgBtnCancelPressed = getResourceId("kg_btn_cancel_pressed", "drawable", context);
		public static int kgBtnGraySelector = getResourceId("kg_btn_gray_selector", "drawable", context);
		public static int kgChangeAccount = getResourceId("kg_change_account", "drawable", context);
		public static int kgCheckboxChecked = getResourceId("kg_checkbox_checked", "drawable", context);
		public static int kgCheckboxDefault = getResourceId("kg_checkbox_default", "drawable", context);
		public static int kgCheckboxSelector = getResourceId("kg_checkbox_selector", "drawable", context);
		public static int kgCircleBgGreen = getResourceId("kg_circle_bg_green", "drawable", context);
		public static int kgCircleBgRed = getResourceId("kg_circle_bg_red", "drawable", context);
		public static int kgCloseBg = getResourceId("kg_close_bg", "drawable", context);
		public static int kgCloseBtnBg = getResourceId("kg_close_btn_bg", "drawable", context);
		public static int kgCloseDefault = getResourceId("kg_close_default", "drawable", context);
		public static int kgClosePressed = getResourceId("kg_close_pressed", "drawable", context);
		/**
		 * Here the field name abbreviates differently from the lookup: kgCommBtnBg resolves
		 * "kg_comm_button_bg". When looking for the users of a resource, search for this field
		 * name; when looking for the resource a field reads, read the string. One cannot be
		 * derived mechanically from the other.
		 */
		public static int kgCommBtnBg = getResourceId("kg_comm_button_bg", "drawable", context);
		public static int kgCommonBg = getResourceId("kg_common_bg", "drawable", context);
		public static int kgCommonButtonBackground = getResourceId("kg_common_button_background", "drawable", context);
		public static int kgCommonButtonBackgroundPressed = getResourceId("kg_common_button_background_pressed",
				"drawable", context);
		public static int kgCommonButtonPhoto = getResourceId("kg_common_button_photo", "drawable", context);
		public static int kgCommonButtonPhotoPressed = getResourceId("kg_common_button_photo_pressed", "drawable",
				context);
		public static int kgCommonDialogContainBackground = getResourceId("kg_common_dialog_contain_background",
				"drawable", context);
		public static int kgCommonDialogOkBtnBg = getResourceId("kg_common_dialog_ok_btn_bg", "drawable", context);
		public static int kgCommonDialogTitleBackground = getResourceId("kg_common_dialog_title_background", "drawable",
				context);
		public static int kgCommonTitleGoBackLogo = getResourceId("kg_common_title_go_back_logo", "drawable", context);
		public static int kgCommonXlistviewArrow = getResourceId("kg_common_xlistview_arrow", "drawable", context);
		public static int kgCreditCardSeletor = getResourceId("kg_credit_card_seletor", "drawable", context);
		public static int kgCursorBlue = getResourceId("kg_cursor_blue", "drawable", context);
		public static int kgDialogVipListItemSelected = getResourceId("kg_dialog_vip_list_item_selected", "drawable",
				context);
		/**
		 * The type argument decides what is looked up, not the name. This name sounds like a text
		 * colour, but it is looked up as a drawable, and only a drawable of that name in the
		 * package yields a non-zero ID. The same name with type color would be a different lookup,
		 * and ColorRes makes no such lookup.
		 */
		public static int kgDownloadTabTextColor = getResourceId("kg_download_tab_text_color", "drawable", context);
		public static int kgEdittextFailFlag = getResourceId("kg_edittext_fail_flag", "drawable", context);
		public static int kgEdittextSuccessFlag = getResourceId("kg_edittext_success_flag", "drawable", context);
		/**
		 * The "_land" ending is part of this resource's name, so it is a separate resource with
		 * its own ID. Alternative resources under configuration qualifiers, such as a
		 * drawable-land directory, share one ID per name. getIdentifier returns that one ID, and
		 * the device configuration picks the variant only when the resource is loaded. Choosing
		 * between kgEdittextSuccessFlag and this field is left entirely to the code that reads
		 * them.
		 */
		public static int kgEdittextSuccessFlagLand = getResourceId("kg_edittext_success_flag_land", "drawable",
				context);
		public static int kgEyeHidePsd = getResourceId("kg_eye_hide_psd", "drawable", context);
		public static int kgEyeShowPsd = getResourceId("kg_eye_show_psd", "drawable", context);
		public static int kgFavorNoResultImage = getResourceId("kg_favor_no_result_image", "drawable", context);
		public static int kgFloatviewContentBgLeft = getResourceId("kg_floatview_content_bg_left", "drawable", context);
		public static int kgFloatviewContentBgRight = getResourceId("kg_floatview_content_bg_right", "drawable",
				context);
		public static int kgFloatviewForumNormal = getResourceId("kg_floatview_forum_normal", "drawable", context);
		public static int kgFloatviewForumPressed = getResourceId("kg_floatview_forum_pressed", "drawable", context);
		public static int kgFloatviewGamecenterNormal = getResourceId("kg_floatview_gamecenter_normal", "drawable",
				context);
		public static int kgFloatviewGamecenterPressed = getResourceId("kg_floatview_gamecenter_pressed", "drawable",
				context);
		public static int kgFloatviewGiftbagNormal = getResourceId("kg_floatview_giftbag_normal", "drawable", context);
		public static int kgFloatviewGiftbagPressed = getResourceId("kg_floatview_giftbag_pressed", "drawable", context);
		/**
		 * The left and right indicator names keep the spelling "nomal" in both the field name and
		 * the string, so the two agree. Matching is exact, and the left and right variants, normal
		 * and shine, are four independent lookups that can each be 0 on its own.
		 */
		public static int kgFloatviewIndicatorNomalLeft = getResourceId("kg_floatview_indicator_nomal_left",
				"drawable", context);
		public static int kgFloatviewIndicatorNomalRight = getResourceId("kg_floatview_indicator_nomal_right",
				"drawable", context);
		public static int kgFloatviewIndicatorShineLeft = getResourceId("kg_floatview_indicator_shine_left", "drawable",
				context);
		public static int kgFloatviewIndicatorShineRight = getResourceId("kg_floatview_indicator_shine_right",
				"drawable", context);
		public static int kgFloatviewSetpsdNormal = getResourceId("kg_floatview_setpsd_normal", "drawable", context);
		public static int kgFloatviewSetpsdPressed = getResourceId("kg_floatview_setpsd_pressed", "drawable", context);
		public static int kgFloatviewUsercenterNormal = getResourceId("kg_floatview_usercenter_normal", "drawable",
				context);
		public static int kgFloatviewUsercenterPressed = getResourceId("kg_floatview_usercenter_pressed", "drawable",
				context);
		public static int kgFloatviewVipNormal = getResourceId("kg_floatview_vip_normal", "drawable", context);
		public static int kgFloatviewVipPressed = getResourceId("kg_floatview_vip_pressed", "drawable", context);
		public static int kgForceUpdateBannerDefault = getResourceId("kg_force_update_banner_default", "drawable",
				context);
		public static int kgGameCenterLoadFaileIcon = getResourceId("kg_game_center_load_faile_icon", "drawable",
				context);
		public static int kgGameDetailButtonBgNormal = getResourceId("kg_game_detail_button_bg_normal", "drawable",
				context);
		public static int kgGameDetailButtonBgPressed = getResourceId("kg_game_detail_button_bg_pressed", "drawable",
				context);
		public static int kgGameDetailInfoImageBackground = getResourceId("kg_game_detail_info_image_background",
				"drawable", context);
		public static int kgGameDetailInstallPhoto = getResourceId("kg_game_detail_install_photo", "drawable", context);
		public static int kgGameDetailStartPhoto = getResourceId("kg_game_detail_start_photo", "drawable", context);
		public static int kgGameDetailState = getResourceId("kg_game_detail_state", "drawable", context);
		public static int kgGameInfoBgDefault = getResourceId("kg_game_info_bg_default", "drawable", context);
		public static int kgGamecenterLoading = getResourceId("kg_gamecenter_loading", "drawable", context);
		public static int kgGetValidateCodeNormal = getResourceId("kg_get_validate_code_normal", "drawable", context);
		public static int kgGetValidateCodePressed = getResourceId("kg_get_validate_code_pressed", "drawable", context);
		public static int kgGiftActivityTagLeftNormal = getResourceId("kg_gift_activity_tag_left_normal", "drawable",
				context);
		public static int kgGiftActivityTagLeftPressed = getResourceId("kg_gift_activity_tag_left_pressed", "drawable",
				context);
		public static int kgGiftActivityTagLeftSelector = getResourceId("kg_gift_activity_tag_left_selector",
				"drawable", context);
		public static int kgGiftActivityTagRightNormal = getResourceId("kg_gift_activity_tag_right_normal", "drawable",
				context);
		public static int kgGiftActivityTagRightPressed = getResourceId("kg_gift_activity_tag_right_pressed",
				"drawable", context);
		public static int kgGiftActivityTagRightSelector = getResourceId("kg_gift_activity_tag_right_selector",
				"drawable", context);
		public static int kgGiftMessageDialogBg = getResourceId("kg_gift_message_dialog_bg", "drawable", context);
		public static int kgGiftMessageDialogBottomBg = getResourceId("kg_gift_message_dialog_bottom_bg", "drawable",
				context);
		public static int kgGiftMessageDialogButtonBg = getResourceId("kg_gift_message_dialog_button_bg", "drawable",
				context);
		public static int kgGiftMessageDialogTopBg = getResourceId("kg_gift_message_dialog_top_bg", "drawable", context);
		public static int kgGiftbagImgCorrect = getResourceId("kg_giftbag_img_correct", "drawable", context);
		public static int kgGiftbagImgWarning = getResourceId("kg_giftbag_img_warning", "drawable", context);
		public static int kgGiftbagItemBtnBgCopy = getResourceId("kg_giftbag_item_btn_bg_copy", "drawable", context);
		public static int kgGiftbagItemBtnBgGet = getResourceId("kg_giftbag_item_btn_bg_get", "drawable", context);
		public static int kgGiftbagItemBtnBgNoLeft = getResourceId("kg_giftbag_item_btn_bg_no_left", "drawable",
				context);
		public static int kgGiftbagItemBtnBgTao = getResourceId("kg_giftbag_item_btn_bg_tao", "drawable", context);
		public static int kgGiftbagListItemBg = getResourceId("kg_giftbag_list_item_bg", "drawable", context);
		/**
		 * Despite "style" in its name, this is looked up as a drawable. Its ID is therefore not a
		 * style ID and does not belong where a theme or style resource is expected. StyleRes holds
		 * the lookups of type style.
		 */
		public static int kgGiftbagProgressbarStyle = getResourceId("kg_giftbag_progressbar_style", "drawable",
				context);
		public static int kgGiftbagTitleBg = getResourceId("kg_giftbag_title_bg", "drawable", context);
		public static int kgGrayButtonBg = getResourceId("kg_gray_button_bg", "drawable", context);
		public static int kgGrayButtonBgSelector = getResourceId("kg_gray_button_bg_selector", "drawable", context);
		public static int kgGridviewBg = getResourceId("kg_gridview_bg", "drawable", context);
		public static int kgGsDefaultImg = getResourceId("kg_gs_default_img", "drawable", context);
		public static int kgHelperIcon = getResourceId("kg_helper_icon", "drawable", context);
		public static int kgHelpmenuBg = getResourceId("kg_helpmenu_bg", "drawable", context);
		public static int kgHelpmenuFaq = getResourceId("kg_helpmenu_faq", "drawable", context);
		public static int kgHelpmenuPhoneicon = getResourceId("kg_helpmenu_phoneicon", "drawable", context);
		public static int kgHelpmenuQqicon = getResourceId("kg_helpmenu_qqicon", "drawable", context);
		public static int kgHelpmenuRechargetips = getResourceId("kg_helpmenu_rechargetips", "drawable", context);
		public static int kgHotGameSearchBackground = getResourceId("kg_hot_game_search_background", "drawable",
				context);
		public static int kgHotGameSearchButton = getResourceId("kg_hot_game_search_button", "drawable", context);
		public static int kgHotGameSearchButtonPressed = getResourceId("kg_hot_game_search_button_pressed", "drawable",
				context);
		public static int kgHotGameSearchEdittextBackground = getResourceId("kg_hot_game_search_edittext_background",
				"drawable", context);
		public static int kgHotGameSearchInput = getResourceId("kg_hot_game_search_input", "drawable", context);
		public static int kgHotMail = getResourceId("kg_hot_mail", "drawable", context);
		public static int kgHotMailNumber = getResourceId("kg_hot_mail_number", "drawable", context);
		public static int kgIconDeleteMessage = getResourceId("kg_icon_delete_message", "drawable", context);
		public static int kgIconLoadFailed = getResourceId("kg_icon_load_failed", "drawable", context);
		public static int kgIconSystemNotice = getResourceId("kg_icon_system_notice", "drawable", context);
		public static int kgIconUnread = getResourceId("kg_icon_unread", "drawable", context);

		/**
		 * Blank lines in these lists only group names. They do not affect initialization order,
		 * which follows the source from top to bottom across the whole class, group after group,
		 * with no check between groups.
		 */
		public static int kgImgAccountSafe = getResourceId("kg_img_account_safe", "drawable", context);
		public static int kgImgActiveTemporaryAccount = getResourceId("kg_img_active_temporary_account", "drawable",
				context);
		public static int kgImgBindPhone = getResourceId("kg_img_bind_phone", "drawable", context);
		public static int kgImgChangeAccount = getResourceId("kg_img_change_account", "drawable", context);
		public static int kgImgChecked = getResourceId("kg_img_checked", "drawable", context);
		public static int kgImgChecking = getResourceId("kg_img_checking", "drawable", context);
		public static int kgImgClose = getResourceId("kg_img_close", "drawable", context);
		public static int kgImgCostRecord = getResourceId("kg_img_cost_record", "drawable", context);
		public static int kgImgDelete = getResourceId("kg_img_delete", "drawable", context);
		public static int kgImgGreenNormal = getResourceId("kg_img_green_normal", "drawable", context);
		public static int kgImgGreenPressed = getResourceId("kg_img_green_pressed", "drawable", context);
		public static int kgImgKubiRecharge = getResourceId("kg_img_kubi_recharge", "drawable", context);
		/**
		 * Resolves "kg_img_loading", a name separate from the "kg_loading" that kgLoading reads
		 * further down. Neither lookup falls back to the other when its name is missing. The field
		 * simply holds 0 in that case.
		 */
		public static int kgImgLoading = getResourceId("kg_img_loading", "drawable", context);
		public static int kgImgMobileCardRatioIcon = getResourceId("kg_img_mobile_card_ratio_icon", "drawable",
				context);
		public static int kgImgModifyPassword = getResourceId("kg_img_modify_password", "drawable", context);
		public static int kgImgMyMessage = getResourceId("kg_img_my_message", "drawable", context);
		public static int kgImgRechargeModeAlipay = getResourceId("kg_img_recharge_mode_alipay", "drawable", context);
		public static int kgImgRechargeModeArrow = getResourceId("kg_img_recharge_mode_arrow", "drawable", context);
		public static int kgImgRechargeModeGamecard = getResourceId("kg_img_recharge_mode_gamecard", "drawable",
				context);
		public static int kgImgRechargeModeMobilecard = getResourceId("kg_img_recharge_mode_mobilecard", "drawable",
				context);
		public static int kgImgRechargeModeSms = getResourceId("kg_img_recharge_mode_sms", "drawable", context);
		public static int kgImgRechargeModeUnoin = getResourceId("kg_img_recharge_mode_unoin", "drawable", context);
		public static int kgImgRechargeModeYoubi = getResourceId("kg_img_recharge_mode_youbi", "drawable", context);
		public static int kgImgTemporaryAccount = getResourceId("kg_img_temporary_account", "drawable", context);
		public static int kgImgTitleVipIcon = getResourceId("kg_img_title_vip_icon", "drawable", context);
		public static int kgImgToolberLinkLine = getResourceId("kg_img_toolber_link_line", "drawable", context);
		public static int kgImgTopicDefault = getResourceId("kg_img_topic_default", "drawable", context);
		public static int kgImgUserInfo = getResourceId("kg_img_user_info", "drawable", context);

		public static int kgInfoIcon = getResourceId("kg_info_icon", "drawable", context);
		public static int kgKugouDialogDefaultBg = getResourceId("kg_kugou_dialog_default_bg", "drawable", context);
		public static int kgKugouDialogtitleDefaultBg = getResourceId("kg_kugou_dialogtitle_default_bg", "drawable",
				context);
		public static int kgKugouLogo = getResourceId("kg_kugou_logo", "drawable", context);
		public static int kgKugouSignDialogCorners = getResourceId("kg_kugou_sign_dialog_corners", "drawable", context);
		/**
		 * The longest names put the string on its own line, without changing the lookup. This
		 * field and the next differ only by "_button" in the middle of the name, so each must be
		 * checked against the resource list on its own; a typo in either gives 0 for that one
		 * only.
		 */
		public static int kgKupayUserCenterChangerAccountButtonPressed = getResourceId(
				"kg_kupay_user_center_changer_account_button_pressed", "drawable", context);
		public static int kgKupayUserCenterChangerAccountPressed = getResourceId(
				"kg_kupay_user_center_changer_account_pressed", "drawable", context);
		/**
		 * "kg_loading" is resolved three times in this file with three types: as a drawable here,
		 * as an id in IdRes.kgLoading and as a string in StringRes.kgLoading. The three values are
		 * different IDs. The right one depends on whether the caller wants a picture, a view or a
		 * text.
		 */
		public static int kgLoading = getResourceId("kg_loading", "drawable", context);
		public static int kgLoadingMediumIcon = getResourceId("kg_loading_medium_icon", "drawable", context);
		public static int kgLoadingSmallIcon = getResourceId("kg_loading_small_icon", "drawable", context);
		public static int kgLoginAccountPhoto = getResourceId("kg_login_account_photo", "drawable", context);
		public static int kgLoginDialogBg = getResourceId("kg_login_dialog_bg", "drawable", context);
		public static int kgLoginDialogChangeAccountBgDefault = getResourceId(
				"kg_login_dialog_change_account_bg_default", "drawable", context);
		public static int kgLoginDialogChangeAccountBgPressed = getResourceId(
				"kg_login_dialog_change_account_bg_pressed", "drawable", context);
		public static int kgLoginDialogChangeAccountBgSeletor = getResourceId(
				"kg_login_dialog_change_account_bg_seletor", "drawable", context);
		public static int kgLoginPasswordPhoto = getResourceId("kg_login_password_photo", "drawable", context);
		public static int kgMineGameIndeailPhoto = getResourceId("kg_mine_game_indeail_photo", "drawable", context);
		public static int kgMinePlayedListReloadButPhoto = getResourceId("kg_mine_played_list_reload_but_photo",
				"drawable", context);
		public static int kgMinePlayedListReloadButPhotoPressed = getResourceId(
				"kg_mine_played_list_reload_but_photo_pressed", "drawable", context);
		public static int kgMobileCardMoneySeletor = getResourceId("kg_mobile_card_money_seletor", "drawable", context);
		public static int kgModifyOldPasswordPtoto = getResourceId("kg_modify_old_password_ptoto", "drawable", context);
		public static int kgModifyPswBg = getResourceId("kg_modify_psw_bg", "drawable", context);
		public static int kgMsgDetailBg = getResourceId("kg_msg_detail_bg", "drawable", context);
		public static int kgOhterSelectorBtnCommon = getResourceId("kg_ohter_selector_btn_common", "drawable", context);
		public static int kgOptionNormal = getResourceId("kg_option_normal", "drawable", context);
		public static int kgOptionSelected = getResourceId("kg_option_selected", "drawable", context);
		public static int kgOtherTransparent = getResourceId("kg_other_transparent", "drawable", context);
		public static int kgPayByKubiTextBgDefault = getResourceId("kg_pay_by_kubi_text_bg_default", "drawable",
				context);
		public static int kgPayByKubiTextBgPressed = getResourceId("kg_pay_by_kubi_text_bg_pressed", "drawable",
				context);
		public static int kgPayByKubiTextBgSeletor = getResourceId("kg_pay_by_kubi_text_bg_seletor", "drawable",
				context);
		/**
		 * Another name that sounds like a text colour but is looked up as a drawable. It resolves
		 * only if the app's package has a drawable of exactly this name,
		 * "kg_pay_by_kubi_text_color_seletor", spelling included.
		 */
		public static int kgPayByKubiTextColorSeletor = getResourceId("kg_pay_by_kubi_text_color_seletor", "drawable",
				context);
		public static int kgPersonCenterBgSign = getResourceId("kg_person_center_bg_sign", "drawable", context);
		public static int kgPersonMen = getResourceId("kg_person_men", "drawable", context);
		public static int kgPersonPhoto = getResourceId("kg_person_photo", "drawable", context);
		public static int kgPersonWomen = getResourceId("kg_person_women", "drawable", context);
		public static int kgPersonalCenterDefaultPhoto = getResourceId("kg_personal_center_default_photo", "drawable",
				context);
		public static int kgPersonalCenterGameItemDelete = getResourceId("kg_personal_center_game_item_delete",
				"drawable", context);
		public static int kgPersonalCenterGameItemDeletePressed = getResourceId(
				"kg_personal_center_game_item_delete_pressed", "drawable", context);
		public static int kgPersonalCenterInformationButton = getResourceId("kg_personal_center_information_button",
				"drawable", context);
		public static int kgPersonalCenterInformationButtonBackground = getResourceId(
				"kg_personal_center_information_button_background", "drawable", context);
		public static int kgPersonalCenterInformationButtonBackgroundPressed = getResourceId(
				"kg_personal_center_information_button_background_pressed", "drawable", context);
		/**
		 * The plain, pressed, left and right-pressed information-button backgrounds are separate
		 * names. A view that swaps between them needs each one to be non-zero. A missing one is 0
		 * independently, and the error appears only when that particular state is drawn or loaded.
		 */
		public static int kgPersonalCenterInformationButtonLeft = getResourceId("kg_personal_center_information_button_left", "drawable", context);
		public static int kgPersonalCenterInformationButtonPressed = getResourceId("kg_personal_center_information_button_pressed", "drawable", context);
		public static int kgPersonalCenterInformationButtonRightPressed = getResourceId("kg_personal_center_information_button_right_pressed", "drawable", context);
		public static int kgPersonalInformationBackgroundModify = getResourceId("kg_personal_information_background_modify", "drawable", context);
		public static int kgPushmsgIcon = getResourceId("kg_pushmsg_icon", "drawable", context);
		public static int kgRechargeAccountBg = getResourceId("kg_recharge_account_bg", "drawable", context);
		public static int kgRechargeAccountBgPressed = getResourceId("kg_recharge_account_bg_pressed", "drawable", context);
		public static int kgRechargeBottomBg = getResourceId("kg_recharge_bottom_bg", "drawable", context);
		/**
		 * The "_land" and position words such as "leftbottom" or "middletop" are parts of these
		 * names. These grid item backgrounds are looked up one by one. No code here chooses among
		 * them by orientation or by position in a grid; that is left to whoever reads the fields.
		 */
		public static int kgRechargeGridviewItemleftLand = getResourceId("kg_recharge_gridview_itemleft_land", "drawable", context);
		public static int kgRechargeGridviewItemleftbottom = getResourceId("kg_recharge_gridview_itemleftbottom", "drawable", context);
		public static int kgRechargeGridviewItemlefttop = getResourceId("kg_recharge_gridview_itemlefttop", "drawable", context);
		public static int kgRechargeGridviewItemmiddleLand = getResourceId("kg_recharge_gridview_itemmiddle_land", "drawable", context);
		public static int kgRechargeGridviewItemmiddlebottom = getResourceId("kg_recharge_gridview_itemmiddlebottom", "drawable", context);
		public static int kgRechargeGridviewItemmiddletop = getResourceId("kg_recharge_gridview_itemmiddletop", "drawable", context);
		public static int kgRechargeGridviewItemrightLand = getResourceId("kg_recharge_gridview_itemright_land", "drawable", context);
		public static int kgRechargeGridviewItemrightbottom = getResourceId("kg_recharge_gridview_itemrightbottom", "drawable", context);
		public static int kgRechargeGridviewItemrighttop = getResourceId("kg_recharge_gridview_itemrighttop", "drawable", context);
		public static int kgRechargeKubiEmptyImg = getResourceId("kg_recharge_kubi_empty_img", "drawable", context);
		public static int kgRechargePreferentialIcon = getResourceId("kg_recharge_preferential_icon", "drawable", context);
		public static int kgRechargeSuccessLogo = getResourceId("kg_recharge_success_logo", "drawable", context);
		public static int kgRechargeSuccessModifyPsdBg = getResourceId("kg_recharge_success_modify_psd_bg", "drawable", context);
		public static int kgRechargeSuccessTextBg = getResourceId("kg_recharge_success_text_bg", "drawable", context);
		public static int kgRechargetabBottomselector = getResourceId("kg_rechargetab_bottomselector", "drawable", context);
		public static int kgRechargetabLeftselector = getResourceId("kg_rechargetab_leftselector", "drawable", context);
		public static int kgRechargetabMiddleselector = getResourceId("kg_rechargetab_middleselector", "drawable", context);
		public static int kgRechargetabMiddleselectorLand = getResourceId("kg_rechargetab_middleselector_land", "drawable", context);
		/**
		 * Normal and normal-land are two names with two IDs. The code that uses them, not the
		 * resource system, decides which one to apply. If the app provided only a drawable-land
		 * variant of "kg_rechargetab_normal", the "_land" field here would be 0 while
		 * kgRechargetabNormal would still resolve.
		 */
		public static int kgRechargetabNormal = getResourceId("kg_rechargetab_normal", "drawable", context);
		public static int kgRechargetabNormalLand = getResourceId("kg_rechargetab_normal_land", "drawable", context);
		public static int kgRechargetabPressedBottom = getResourceId("kg_rechargetab_pressed_bottom", "drawable", context);
		public static int kgRechargetabPressedLeft = getResourceId("kg_rechargetab_pressed_left", "drawable", context);
		public static int kgRechargetabPressedMiddle = getResourceId("kg_rechargetab_pressed_middle", "drawable", context);
		public static int kgRechargetabPressedMiddleLand = getResourceId("kg_rechargetab_pressed_middle_land", "drawable", context);
		public static int kgRechargetabPressedRight = getResourceId("kg_rechargetab_pressed_right", "drawable", context);
		public static int kgRechargetabPressedTop = getResourceId("kg_rechargetab_pressed_top", "drawable", context);
		public static int kgRechargetabRightselector = getResourceId("kg_rechargetab_rightselector", "drawable", context);
		public static int kgRechargetabTopselector = getResourceId("kg_rechargetab_topselector", "drawable", context);
		public static int kgRecommendUserNameTips = getResourceId("kg_recommend_user_name_tips", "drawable", context);
		public static int kgRedPoint = getResourceId("kg_red_point", "drawable", context);

		/**
		 * Resolves "kg_register_success_icon" as a drawable. IdRes.kgIvRegisterSuccessIcon reads a
		 * different name, "kg_iv_register_success_icon", with type id. One is the picture and the
		 * other is the view that may show it. The two numbers are unrelated, and each must be
		 * present for that combination to work.
		 */
		public static int kgRegisterSuccessIcon = getResourceId("kg_register_success_icon", "drawable", context);
		public static int kgSecurityEmailBinded = getResourceId("kg_security_email_binded", "drawable", context);
		public static int kgSecurityEmailDefault = getResourceId("kg_security_email_default", "drawable", context);
		public static int kgSecurityIdentityBinded = getResourceId("kg_security_identity_binded", "drawable", context);
		public static int kgSecurityIdentityDefault = getResourceId("kg_security_identity_default", "drawable", context);
		public static int kgSecurityPhoneBinded = getResourceId("kg_security_phone_binded", "drawable", context);
		public static int kgSecurityPhoneDefault = getResourceId("kg_security_phone_default", "drawable", context);
		public static int kgSecurityQuestionDefault = getResourceId("kg_security_question_default", "drawable", context);
		public static int kgSecurityQuestionSet = getResourceId("kg_security_question_set", "drawable", context);
		public static int kgSelectorAppBtn = getResourceId("kg_selector_app_btn", "drawable", context);
		public static int kgSelectorBackGameBtnBg = getResourceId("kg_selector_back_game_btn_bg", "drawable", context);
		public static int kgSelectorBgBlueWhite = getResourceId("kg_selector_bg_blue_white", "drawable", context);
		/**
		 * Selector names such as this one are looked up as drawables, because state lists are
		 * stored among drawable resources. The ID gives access to the whole state list, and the
		 * view selects the state when it draws. A missing selector makes only this field 0, even
		 * when the plain drawables it would reference are present.
		 */
		public static int kgSelectorBgFilletedCornerGray = getResourceId("kg_selector_bg_filleted_corner_gray",
				"drawable", context);
		public static int kgSelectorBgRightFilletedCornerGray = getResourceId(
				"kg_selector_bg_right_filleted_corner_gray", "drawable", context);
		public static int kgSelectorBgWhiteBlue = getResourceId("kg_selector_bg_white_blue", "drawable", context);
		public static int kgSelectorBlueFrame = getResourceId("kg_selector_blue_frame", "drawable", context);
		public static int kgSelectorBottomFilletedCornerRetangle = getResourceId(
				"kg_selector_bottom_filleted_corner_retangle", "drawable", context);
		public static int kgSelectorBottomLeftFilletedCornerRetangle = getResourceId(
				"kg_selector_bottom_left_filleted_corner_retangle", "drawable", context);
		public static int kgSelectorBottomRightFilletedCornerRetangle = getResourceId(
				"kg_selector_bottom_right_filleted_corner_retangle", "drawable", context);
		public static int kgSelectorBottomSingleFilletedCornerRetangle = getResourceId(
				"kg_selector_bottom_single_filleted_corner_retangle", "drawable", context);
		public static int kgSelectorBtnBlue = getResourceId("kg_selector_btn_blue", "drawable", context);
		public static int kgSelectorBtnCancel = getResourceId("kg_selector_btn_cancel", "drawable", context);
		public static int kgSelectorBtnCommon = getResourceId("kg_selector_btn_common", "drawable", context);
		public static int kgSelectorBtnGray = getResourceId("kg_selector_btn_gray", "drawable", context);
		public static int kgSelectorBtnGreen = getResourceId("kg_selector_btn_green", "drawable", context);
		public static int kgSelectorBtnOption = getResourceId("kg_selector_btn_option", "drawable", context);
		public static int kgSelectorBtnRefresh = getResourceId("kg_selector_btn_refresh", "drawable", context);
		public static int kgSelectorCard = getResourceId("kg_selector_card", "drawable", context);
		public static int kgSelectorCardValue = getResourceId("kg_selector_card_value", "drawable", context);
		public static int kgSelectorChangePasswdBtn = getResourceId("kg_selector_change_passwd_btn", "drawable", context);
		public static int kgSelectorCloseBg = getResourceId("kg_selector_close_bg", "drawable", context);
		public static int kgSelectorCommonTipsTitleBack = getResourceId("kg_selector_common_tips_title_back",
				"drawable", context);
		public static int kgSelectorContinueRechargeBtnBg = getResourceId("kg_selector_continue_recharge_btn_bg",
				"drawable", context);
		public static int kgSelectorDownloadSeekbarStyle = getResourceId("kg_selector_download_seekbar_style",
				"drawable", context);
		public static int kgSelectorEdgeBtn = getResourceId("kg_selector_edge_btn", "drawable", context);
		public static int kgSelectorFilletedRetangle = getResourceId("kg_selector_filleted_retangle", "drawable",
				context);
		public static int kgSelectorFloatviewForum = getResourceId("kg_selector_floatview_forum", "drawable", context);
		public static int kgSelectorFloatviewGamecenter = getResourceId("kg_selector_floatview_gamecenter", "drawable",
				context);
		public static int kgSelectorFloatviewGiftbag = getResourceId("kg_selector_floatview_giftbag", "drawable",
				context);
		public static int kgSelectorFloatviewSetpsd = getResourceId("kg_selector_floatview_setpsd", "drawable", context);
		public static int kgSelectorFloatviewUsercenter = getResourceId("kg_selector_floatview_usercenter", "drawable",
				context);
		public static int kgSelectorFloatviewVip = getResourceId("kg_selector_floatview_vip", "drawable", context);
		public static int kgSelectorFrameGray = getResourceId("kg_selector_frame_gray", "drawable", context);
		public static int kgSelectorGetBackPasswdItemBack = getResourceId("kg_selector_get_back_passwd_item_back",
				"drawable", context);
		public static int kgSelectorGetValidateCodeBtn = getResourceId("kg_selector_get_validate_code_btn", "drawable",
				context);
		public static int kgSelectorGiftDialogBottomText = getResourceId("kg_selector_gift_dialog_bottom_text",
				"drawable", context);
		public static int kgSelectorGiftTagText = getResourceId("kg_selector_gift_tag_text", "drawable", context);
		public static int kgSelectorGreen = getResourceId("kg_selector_green", "drawable", context);
		public static int kgSelectorGsBtn = getResourceId("kg_selector_gs_btn", "drawable", context);
		public static int kgSelectorItemClick = getResourceId("kg_selector_item_click", "drawable", context);
		public static int kgSelectorItemClickRectagle = getResourceId("kg_selector_item_click_rectagle", "drawable",
				context);
		public static int kgSelectorItemMessageList = getResourceId("kg_selector_item_message_list", "drawable", context);
		public static int kgSelectorOrangeToWhite = getResourceId("kg_selector_orange_to_white", "drawable", context);
		public static int kgSelectorRechargeModeBack = getResourceId("kg_selector_recharge_mode_back", "drawable",
				context);
		public static int kgSelectorRechargeModeBackLand = getResourceId("kg_selector_recharge_mode_back_land",
				"drawable", context);
		public static int kgSelectorTextBlueWhite = getResourceId("kg_selector_text_blue_white", "drawable", context);
		/**
		 * The text-colour selectors in this class, blue-to-white and white-to-blue, are also
		 * drawable lookups. ColorRes has no field for these names, so code expecting a color-type
		 * ID for them will not find one in this file.
		 */
		public static int kgSelectorTextWhiteBlue = getResourceId("kg_selector_text_white_blue", "drawable", context);
		public static int kgSelectorTvModifyPsd = getResourceId("kg_selector_tv_modify_psd", "drawable", context);
		public static int kgSelectorVadidateRegetBtn = getResourceId("kg_selector_vadidate_reget_btn", "drawable",
				context);
		public static int kgSelectorWhiteToOrange = getResourceId("kg_selector_white_to_orange", "drawable", context);
		public static int kgSeletorToolbarGameForum = getResourceId("kg_seletor_toolbar_game_forum", "drawable",
				context);
		public static int kgSeletorToolbarGiftbag = getResourceId("kg_seletor_toolbar_giftbag", "drawable", context);
		public static int kgShapeBtnNormal = getResourceId("kg_shape_btn_normal", "drawable", context);
		public static int kgShapeBtnPressed = getResourceId("kg_shape_btn_pressed", "drawable", context);
		public static int kgShapeBtnRefreshNormal = getResourceId("kg_shape_btn_refresh_normal", "drawable", context);
		public static int kgShapeCardPlatformNormal = getResourceId("kg_shape_card_platform_normal", "drawable",
				context);
		public static int kgShapeCardPlatformPressed = getResourceId("kg_shape_card_platform_pressed", "drawable",
				context);
		public static int kgShapeCardPsdPressed = getResourceId("kg_shape_card_psd_pressed", "drawable", context);
		public static int kgShapeCardSnPressed = getResourceId("kg_shape_card_sn_pressed", "drawable", context);
		public static int kgShapeCardValueNormal = getResourceId("kg_shape_card_value_normal", "drawable", context);
		public static int kgShapeCardValuePressed = getResourceId("kg_shape_card_value_pressed", "drawable", context);
		public static int kgShapeFrameBlue = getResourceId("kg_shape_frame_blue", "drawable", context);
		public static int kgShapeFrameBluePressed = getResourceId("kg_shape_frame_blue_pressed", "drawable", context);
		public static int kgShapeFrameGray = getResourceId("kg_shape_frame_gray", "drawable", context);
		public static int kgShapeFrameGrayGrayBack = getResourceId("kg_shape_frame_gray_gray_back", "drawable", context);
		public static int kgShapeFrameGrayPressedR25 = getResourceId("kg_shape_frame_gray_pressed_r25", "drawable",
				context);
		public static int kgShapeFrameGrayR25 = getResourceId("kg_shape_frame_gray_r25", "drawable", context);
		public static int kgShapeFrameOrange = getResourceId("kg_shape_frame_orange", "drawable", context);
		public static int kgShapeGrayBtnNormal = getResourceId("kg_shape_gray_btn_normal", "drawable", context);
		public static int kgShapeGrayBtnPressed = getResourceId("kg_shape_gray_btn_pressed", "drawable", context);
		public static int kgShapeGreenBtnNormal = getResourceId("kg_shape_green_btn_normal", "drawable", context);
		public static int kgShapeGreenBtnPressed = getResourceId("kg_shape_green_btn_pressed", "drawable", context);
		public static int kgShapeGridviewBack = getResourceId("kg_shape_gridview_back", "drawable", context);
		public static int kgShapeGsBtnNormal = getResourceId("kg_shape_gs_btn_normal", "drawable", context);
		public static int kgShapeGsBtnPressed = getResourceId("kg_shape_gs_btn_pressed", "drawable", context);
		public static int kgShapeModifyPasswdNormal = getResourceId("kg_shape_modify_passwd_normal", "drawable",
				context);
		public static int kgShapeModifyPasswdPressed = getResourceId("kg_shape_modify_passwd_pressed", "drawable",
				context);
		public static int kgShapeRechargeGridviewItemleftPressed = getResourceId(
				"kg_shape_recharge_gridview_itemleft_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemleftbottomPressed = getResourceId(
				"kg_shape_recharge_gridview_itemleftbottom_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemlefttopPressed = getResourceId(
				"kg_shape_recharge_gridview_itemlefttop_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemmiddlePressed = getResourceId(
				"kg_shape_recharge_gridview_itemmiddle_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemrightPressed = getResourceId(
				"kg_shape_recharge_gridview_itemright_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemrightbottomPressed = getResourceId(
				"kg_shape_recharge_gridview_itemrightbottom_pressed", "drawable", context);
		public static int kgShapeRechargeGridviewItemrighttopPressed = getResourceId(
				"kg_shape_recharge_gridview_itemrighttop_pressed", "drawable", context);
		public static int kgShapeRedRound = getResourceId("kg_shape_red_round", "drawable", context);
		public static int kgSingleAdDialogBgDefault = getResourceId("kg_single_ad_dialog_bg_default", "drawable",
				context);
		/**
		 * A short name such as "kg_sp_bg" matches only that exact name inside the package fixed by
		 * getPackageName(). A resource of the same name that belongs to another package is not
		 * seen, because the lookup never consults another package.
		 */
		public static int kgSpBg = getResourceId("kg_sp_bg", "drawable", context);
		public static int kgSpOrangeBg = getResourceId("kg_sp_orange_bg", "drawable", context);
		public static int kgTextClear = getResourceId("kg_text_clear", "drawable", context);
		public static int kgTitlebarBack = getResourceId("kg_titlebar_back", "drawable", context);
		public static int kgTitlebarBtnSelector = getResourceId("kg_titlebar_btn_selector", "drawable", context);
		public static int kgTitlebarHelpicon = getResourceId("kg_titlebar_helpicon", "drawable", context);
		public static int kgToolbarCustomviewBtnSelector = getResourceId("kg_toolbar_customview_btn_selector",
				"drawable", context);
		public static int kgToolbarGameCenterNormal = getResourceId("kg_toolbar_game_center_normal", "drawable",
				context);
		public static int kgToolbarGameCenterPressed = getResourceId("kg_toolbar_game_center_pressed", "drawable",
				context);
		public static int kgToolbarGameCenterRedPoint = getResourceId("kg_toolbar_game_center_red_point", "drawable",
				context);
		public static int kgToolbarGameCenterSeletor = getResourceId("kg_toolbar_game_center_seletor", "drawable",
				context);
		public static int kgToolbarGameForumNormal = getResourceId("kg_toolbar_game_forum_normal", "drawable", context);
		public static int kgToolbarGameForumPressed = getResourceId("kg_toolbar_game_forum_pressed", "drawable",
				context);
		public static int kgToolbarGiftbagNormal = getResourceId("kg_toolbar_giftbag_normal", "drawable", context);
		public static int kgToolbarGiftbagPressed = getResourceId("kg_toolbar_giftbag_pressed", "drawable", context);
		public static int kgToolbarSetLoginPsd = getResourceId("kg_toolbar_set_login_psd", "drawable", context);
		public static int kgToolbarTvBg = getResourceId("kg_toolbar_tv_bg", "drawable", context);
		public static int kgToolbarUserCenterNormal = getResourceId("kg_toolbar_user_center_normal", "drawable",
				context);
		public static int kgToolbarUserCenterPressed = getResourceId("kg_toolbar_user_center_pressed", "drawable",
				context);
		public static int kgToolbarUserCenterRedPoint = getResourceId("kg_toolbar_user_center_red_point", "drawable",
				context);
		public static int kgToolbarUserCenterSeletor = getResourceId("kg_toolbar_user_center_seletor", "drawable",
				context);
		public static int kgTopicDefaultImg = getResourceId("kg_topic_default_img", "drawable", context);
		public static int kgTransparent = getResourceId("kg_transparent", "drawable", context);
		public static int kgUserCenterArrowSelector = getResourceId("kg_user_center_arrow_selector", "drawable",
				context);
		public static int kgUserCenterBackgroundButSelector = getResourceId("kg_user_center_background_but_selector",
				"drawable", context);
		public static int kgUserCenterButtonSpaceLine = getResourceId("kg_user_center_button_space_line", "drawable",
				context);
		public static int kgUserCenterChangerAccountButtonSelector = getResourceId(
				"kg_user_center_changer_account_button_selector", "drawable", context);
		public static int kgUserCenterDialogCorners = getResourceId("kg_user_center_dialog_corners", "drawable",
				context);
		public static int kgUserCenterMailmessageBg = getResourceId("kg_user_center_mailmessage_bg", "drawable",
				context);
		public static int kgUserCenterTextBgSelector = getResourceId("kg_user_center_text_bg_selector", "drawable",
				context);
		public static int kgUserCenterTextBgSelectorRed = getResourceId("kg_user_center_text_bg_selector_red",
				"drawable", context);
		public static int kgUserCenterTiltleButton = getResourceId("kg_user_center_tiltle_button", "drawable", context);
		public static int kgUserInfoBackgroundRlSelector = getResourceId("kg_user_info_background_rl_selector",
				"drawable", context);
		public static int kgUsercenterPersonHead = getResourceId("kg_usercenter_person_head", "drawable", context);
		public static int kgVipDialogBg = getResourceId("kg_vip_dialog_bg", "drawable", context);
		public static int kgVipHead = getResourceId("kg_vip_head", "drawable", context);
		public static int kgWelcomeBg = getResourceId("kg_welcome_bg", "drawable", context);
		public static int kgWhiteButtonBg = getResourceId("kg_white_button_bg", "drawable", context);
		public static int kgWhiteButtonBgPressed = getResourceId("kg_white_button_bg_pressed", "drawable", context);
		public static int kgWhiteButtonBgSelector = getResourceId("kg_white_button_bg_selector", "drawable", context);
		public static int kgWhitePoint = getResourceId("kg_white_point", "drawable", context);
		public static int kgYelloBg = getResourceId("kg_yello_bg", "drawable", context);

		/**
		 * Names without the kg_ prefix follow. The prefix is only part of the string, and the
		 * lookup runs the same way in the same package. Drawables shipped with a bundled library
		 * are found here only if they are compiled under the package name that getPackageName()
		 * returns. Otherwise each of these payeco and vsofo fields is 0.
		 */
		public static int payecoBtnenable = getResourceId("payeco_btnenable", "drawable", context);
		public static int payecoKeyboardBtnSelector = getResourceId("payeco_keyboard_btn_selector", "drawable", context);
		public static int payecoKeyboardRedBg = getResourceId("payeco_keyboard_red_bg", "drawable", context);
		public static int payecoKeyboardToastBg = getResourceId("payeco_keyboard_toast_bg", "drawable", context);
		public static int payecoPluginBack = getResourceId("payeco_plugin_back", "drawable", context);
		public static int payecoPluginBomarr = getResourceId("payeco_plugin_bomarr", "drawable", context);
		public static int payecoPluginBtnleftSelector = getResourceId("payeco_plugin_btnleft_selector", "drawable",
				context);
		public static int payecoPluginBtnrightSelector = getResourceId("payeco_plugin_btnright_selector", "drawable",
				context);
		public static int payecoPluginEditbg = getResourceId("payeco_plugin_editbg", "drawable", context);
		public static int payecoPluginProgressbar = getResourceId("payeco_plugin_progressbar", "drawable", context);
		public static int payecoPluginRightarr = getResourceId("payeco_plugin_rightarr", "drawable", context);
		public static int payecoPluginSpinnerBg = getResourceId("payeco_plugin_spinner_bg", "drawable", context);
		public static int payecoPluginSpinnerBgOn = getResourceId("payeco_plugin_spinner_bg_on", "drawable", context);
		public static int payecoPluginSpinnerSelector = getResourceId("payeco_plugin_spinner_selector", "drawable",
				context);
		public static int payecoPluginTopicon = getResourceId("payeco_plugin_topicon", "drawable", context);
		public static int payecoRadiuDialog = getResourceId("payeco_radiu_dialog", "drawable", context);
		public static int payecoStandBtnselector = getResourceId("payeco_stand_btnselector", "drawable", context);
		public static int payecoStandDigtselector = getResourceId("payeco_stand_digtselector", "drawable", context);
		public static int payecoUnionpayLogo = getResourceId("payeco_unionpay_logo", "drawable", context);
		public static int vsofoBtnBg = getResourceId("vsofo_btn_bg", "drawable", context);
		public static int vsofoColse = getResourceId("vsofo_colse", "drawable", context);
		public static int vsofoCornersBlack = getResourceId("vsofo_corners_black", "drawable", context);
		public static int vsofoCornersWhite = getResourceId("vsofo_corners_white", "drawable", context);
		public static int vsofoEditShape = getResourceId("vsofo_edit_shape", "drawable", context);
		/**
		 * A drawable named "translucent". ColorRes.translucent looks up the same name as a color.
		 * Both can exist at once, since resources are keyed by type and name, and they get
		 * different IDs. Passing this one where a colour ID is expected would not give the colour
		 * resource.
		 */
		public static int translucent = getResourceId("translucent", "drawable", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int arrow_collapsed = getResourceId("kg_arrow_collapsed", "drawable", context);
		/**
		 * Each lookup in this group uses a kg_ name even where the field name leaves the prefix
		 * out. For example, arrow_expanded resolves "kg_arrow_expanded", and expandedArrow further
		 * down resolves "kg_expanded_arrow", a different resource. Searching code for the field
		 * name finds its users; searching resources for the string finds the file.
		 */
		public static int arrow_expanded = getResourceId("kg_arrow_expanded", "drawable", context);
		/**
		 * bindSuccessIcon and the next field, bind_success_icon, both resolve
		 * "kg_bind_success_icon", so they hold the same ID once initialized. Two lookups are made
		 * with identical results. Changing the name in only one of them makes them diverge.
		 */
		public static int bindSuccessIcon = getResourceId("kg_bind_success_icon", "drawable", context);
		public static int bind_success_icon = getResourceId("kg_bind_success_icon", "drawable", context);
		public static int collapsedArrow = getResourceId("kg_collapsed_arrow", "drawable", context);
		public static int defaultBanner = getResourceId("kg_default_banner", "drawable", context);
		public static int defaultGiftIcon = getResourceId("kg_default_gift_icon", "drawable", context);
		/**
		 * dialogOkBackground and dialog_ok_background further down resolve the same
		 * "kg_dialog_ok_background". dialog_ok_bg, dialogOkButtonBg, dialogOkButtonBackground and
		 * dialog_ok_btn_bg each resolve a different name. Similar field names here do not imply
		 * the same resource.
		 */
		public static int dialogOkBackground = getResourceId("kg_dialog_ok_background", "drawable", context);
		public static int dialogOkButtonBackground = getResourceId("kg_dialog_ok_button_background", "drawable", context);
		public static int dialogOkButtonBg = getResourceId("kg_dialog_ok_button_bg", "drawable", context);
		public static int dialog_button_bg = getResourceId("kg_dialog_button_bg", "drawable", context);
		public static int dialog_ok_background = getResourceId("kg_dialog_ok_background", "drawable", context);
		public static int dialog_ok_bg = getResourceId("kg_dialog_ok_bg", "drawable", context);
		public static int dialog_ok_btn_bg = getResourceId("kg_dialog_ok_btn_bg", "drawable", context);
		public static int dotNormal = getResourceId("kg_dot_normal", "drawable", context);
		public static int dotSelected = getResourceId("kg_dot_selected", "drawable", context);
		public static int editButtonNormal = getResourceId("kg_edit_button_normal", "drawable", context);
		public static int editButtonSelected = getResourceId("kg_edit_button_selected", "drawable", context);
		public static int emailBoundIcon = getResourceId("kg_email_bound_icon", "drawable", context);
		public static int emailUnboundIcon = getResourceId("kg_email_unbound_icon", "drawable", context);
		public static int email_set_icon = getResourceId("kg_email_set_icon", "drawable", context);
		public static int expandedArrow = getResourceId("kg_expanded_arrow", "drawable", context);
		public static int float_content_bg_left = getResourceId("kg_float_content_bg_left", "drawable", context);
		public static int float_content_bg_right = getResourceId("kg_float_content_bg_right", "drawable", context);
		public static int float_indicator_left = getResourceId("kg_float_indicator_left", "drawable", context);
		public static int float_indicator_left_red_point = getResourceId("kg_float_indicator_left_red_point", "drawable", context);
		public static int float_indicator_right = getResourceId("kg_float_indicator_right", "drawable", context);
		public static int float_indicator_right_red_point = getResourceId("kg_float_indicator_right_red_point", "drawable", context);
		public static int float_item_forum = getResourceId("kg_float_item_forum", "drawable", context);
		public static int float_item_game_center = getResourceId("kg_float_item_game_center", "drawable", context);
		public static int float_item_giftbag = getResourceId("kg_float_item_giftbag", "drawable", context);
		public static int float_item_set_psd = getResourceId("kg_float_item_set_psd", "drawable", context);
		public static int float_item_user_center = getResourceId("kg_float_item_user_center", "drawable", context);
		public static int float_item_vip = getResourceId("kg_float_item_vip", "drawable", context);
		public static int gameCenterBg = getResourceId("kg_game_center_bg", "drawable", context);
		public static int gameCenterBgWithRedPoint = getResourceId("kg_game_center_bg_with_red_point", "drawable", context);
		public static int giftButtonDisabledBg = getResourceId("kg_gift_button_disabled_bg", "drawable", context);
		public static int giftButtonEnabledBg = getResourceId("kg_gift_button_enabled_bg", "drawable", context);
		public static int help_icon_faq = getResourceId("kg_help_icon_faq", "drawable", context);
		public static int help_icon_phone = getResourceId("kg_help_icon_phone", "drawable", context);
		public static int help_icon_qq = getResourceId("kg_help_icon_qq", "drawable", context);
		public static int help_icon_recharge_tips = getResourceId("kg_help_icon_recharge_tips", "drawable", context);
		public static int icon_pay_failed = getResourceId("kg_icon_pay_failed", "drawable", context);
		/**
		 * identitySetIcon and identity_set_icon, four lines down, resolve the same name and
		 * therefore carry one ID. identityUnsetIcon, identityUnverifiedIcon and
		 * identityVerifiedIcon are separate names, each with its own lookup and each able to be 0
		 * alone.
		 */
		public static int identitySetIcon = getResourceId("kg_identity_set_icon", "drawable", context);
		public static int identityUnsetIcon = getResourceId("kg_identity_unset_icon", "drawable", context);
		public static int identityUnverifiedIcon = getResourceId("kg_identity_unverified_icon", "drawable", context);
		public static int identityVerifiedIcon = getResourceId("kg_identity_verified_icon", "drawable", context);
		public static int identity_set_icon = getResourceId("kg_identity_set_icon", "drawable", context);
		public static int inputBackgroundFocused = getResourceId("kg_input_background_focused", "drawable", context);
		public static int inputBackgroundNormal = getResourceId("kg_input_background_normal", "drawable", context);
		public static int input_bg_focused = getResourceId("kg_input_bg_focused", "drawable", context);
		public static int input_bg_normal = getResourceId("kg_input_bg_normal", "drawable", context);
		public static int itemBgPressed = getResourceId("kg_item_bg_pressed", "drawable", context);
		/**
		 * In this run the field names and lookup strings agree letter for letter, prefix included.
		 * "kg_bg_vip_already" is read as a drawable only here. The editor names that follow,
		 * cardpay, channel, message, paypal, yinlian and youbi, are separate drawables with no
		 * twin fields.
		 */
		public static int kg_bg_vip_already = getResourceId("kg_bg_vip_already", "drawable", context);
		public static int kg_cardpay_editor = getResourceId("kg_cardpay_editor", "drawable", context);
		public static int kg_channel_editor = getResourceId("kg_channel_editor", "drawable", context);
		public static int kg_message_editor = getResourceId("kg_message_editor", "drawable", context);
		public static int kg_option_checked = getResourceId("kg_option_checked", "drawable", context);
		public static int kg_option_unchecked = getResourceId("kg_option_unchecked", "drawable", context);
		public static int kg_paypal_editor = getResourceId("kg_paypal_editor", "drawable", context);
		public static int kg_yinlian_editor = getResourceId("kg_yinlian_editor", "drawable", context);
		public static int kg_youbi_editor = getResourceId("kg_youbi_editor", "drawable", context);
		/**
		 * The landscape and portrait background names spell out positions such as first, sixth and
		 * other, each a distinct resource. Positions that have no field here are not looked up at
		 * all, so code indexing into them by number has to map each position to a field itself.
		 */
		public static int landscapeBgFirst = getResourceId("kg_landscape_bg_first", "drawable", context);
		public static int landscapeBgOther = getResourceId("kg_landscape_bg_other", "drawable", context);
		public static int landscapeBgSixth = getResourceId("kg_landscape_bg_sixth", "drawable", context);
		public static int landscapeSelectedBgFirst = getResourceId("kg_landscape_selected_bg_first", "drawable", context);
		public static int landscapeSelectedBgSixth = getResourceId("kg_landscape_selected_bg_sixth", "drawable", context);
		public static int loadingBackground = getResourceId("kg_loading_background", "drawable", context);
		/**
		 * loading_background repeats loadingBackground's lookup of "kg_loading_background".
		 * tipsLoadingBackground and tips_loading_background further down repeat each other in the
		 * same way, two lookups and one value per pair.
		 */
		public static int loading_background = getResourceId("kg_loading_background", "drawable", context);
		public static int loading_image = getResourceId("kg_loading_image", "drawable", context);
		public static int messageEditDoneIcon = getResourceId("kg_message_edit_done_icon", "drawable", context);
		public static int messageEditIcon = getResourceId("kg_message_edit_icon", "drawable", context);
		public static int messageIcon = getResourceId("kg_message_icon", "drawable", context);
		public static int moreIconNormal = getResourceId("kg_more_icon_normal", "drawable", context);
		public static int moreIconPressed = getResourceId("kg_more_icon_pressed", "drawable", context);
		public static int notificationIcon = getResourceId("kg_notification_icon", "drawable", context);
		public static int phoneBoundIcon = getResourceId("kg_phone_bound_icon", "drawable", context);
		public static int phoneUnboundIcon = getResourceId("kg_phone_unbound_icon", "drawable", context);
		public static int phone_set_icon = getResourceId("kg_phone_set_icon", "drawable", context);
		public static int portraitBgFirst = getResourceId("kg_portrait_bg_first", "drawable", context);
		public static int portraitBgFourth = getResourceId("kg_portrait_bg_fourth", "drawable", context);
		public static int portraitBgOther = getResourceId("kg_portrait_bg_other", "drawable", context);
		public static int portraitBgSecond = getResourceId("kg_portrait_bg_second", "drawable", context);
		public static int portraitBgSixth = getResourceId("kg_portrait_bg_sixth", "drawable", context);
		public static int portraitBgThird = getResourceId("kg_portrait_bg_third", "drawable", context);
		public static int portraitSelectedBgFirst = getResourceId("kg_portrait_selected_bg_first", "drawable", context);
		public static int portraitSelectedBgFourth = getResourceId("kg_portrait_selected_bg_fourth", "drawable", context);
		public static int portraitSelectedBgSixth = getResourceId("kg_portrait_selected_bg_sixth", "drawable", context);
		public static int portraitSelectedBgThird = getResourceId("kg_portrait_selected_bg_third", "drawable", context);
		public static int queryFinishedStatus = getResourceId("kg_query_finished_status", "drawable", context);
		public static int queryingStatus = getResourceId("kg_querying_status", "drawable", context);
		public static int questionSetIcon = getResourceId("kg_question_set_icon", "drawable", context);
		public static int questionUnsetIcon = getResourceId("kg_question_unset_icon", "drawable", context);
		/**
		 * question_set_icon shares its name with questionSetIcon two lines up. phone_set_icon and
		 * email_set_icon, by contrast, have no camel-case twin: "kg_phone_set_icon" and
		 * "kg_email_set_icon" are each read by one field only.
		 */
		public static int question_set_icon = getResourceId("kg_question_set_icon", "drawable", context);
		public static int scoreFullBg = getResourceId("kg_score_full_bg", "drawable", context);
		public static int scoreNormalBg = getResourceId("kg_score_normal_bg", "drawable", context);
		public static int selectedBgDefault = getResourceId("kg_selected_bg_default", "drawable", context);
		public static int sendCodeButtonBackground = getResourceId("kg_send_code_button_background", "drawable", context);
		public static int send_code_bg_change_phone = getResourceId("kg_send_code_bg_change_phone", "drawable", context);
		public static int send_code_bg_saved_phone = getResourceId("kg_send_code_bg_saved_phone", "drawable", context);
		public static int step_change_phone = getResourceId("kg_step_change_phone", "drawable", context);
		public static int step_saved_phone = getResourceId("kg_step_saved_phone", "drawable", context);
		public static int successLayoutBackground = getResourceId("kg_success_layout_background", "drawable", context);
		public static int tab_cursor = getResourceId("kg_tab_cursor", "drawable", context);
		public static int tipsLoadingBackground = getResourceId("kg_tips_loading_background", "drawable", context);
		public static int tips_loading_background = getResourceId("kg_tips_loading_background", "drawable", context);
		public static int unreadDot = getResourceId("kg_unread_dot", "drawable", context);
		public static int userCenterBg = getResourceId("kg_user_center_bg", "drawable", context);
		public static int userCenterBgWithRedPoint = getResourceId("kg_user_center_bg_with_red_point", "drawable", context);
		public static int vipCopyBtnNormalBg = getResourceId("kg_vip_copy_btn_normal_bg", "drawable", context);
		public static int vipCopyBtnSelectedBg = getResourceId("kg_vip_copy_btn_selected_bg", "drawable", context);
		public static int vipCopyTextNormal = getResourceId("kg_vip_copy_text_normal", "drawable", context);
		public static int vipCopyTextSelected = getResourceId("kg_vip_copy_text_selected", "drawable", context);
		public static int vipImageDefault = getResourceId("kg_vip_image_default", "drawable", context);
		/**
		 * Last drawable lookup. Once it returns, DrawableRes is initialized, and each field keeps
		 * its value for as long as the class stays loaded, unless some code assigns to it, which
		 * the non-final fields allow.
		 */
		public static int vipItemSelectedBg = getResourceId("kg_vip_item_selected_bg", "drawable", context);
	}

	/**
	 * Holds the values of view id resources, the ids given to views in layouts and matched by
	 * findViewById. As with DrawableRes, the first read of any field runs all of these lookups.
	 * The values are not constant expressions, so code that dispatches on a clicked view's id has
	 * to compare with if/else rather than use them as case labels in a switch.
	 */
	public static final class IdRes {
		/**
		 * Constructing an IdRes also initializes it first if needed. So new IdRes() before
		 * setContext fails in the static initializer, just as a field read would, and leaves the
		 * class unusable from then on.
		 */
		public IdRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Names in this class are matched exactly as written, mixed case included, such as
		 * "bofang_bt" here. A field is non-zero only if an id of that exact name exists in the
		 * package, whichever layout or values file declares it.
		 */
		public static int bofangBt = getResourceId("bofang_bt", "id", context);
		/**
		 * "btnCancel" keeps its capital C in the resource name, so "btncancel" or "btn_cancel"
		 * would not match. IdRes.cancel, IdRes.cancelBtn and kgBtnCancel read three more names,
		 * and each of the four can be present or 0 independently.
		 */
		public static int btnCancel = getResourceId("btnCancel", "id", context);
		public static int btnFinish = getResourceId("btnFinish", "id", context);

		public static int btnPlay = getResourceId("btnPlay", "id", context);
		public static int btnStart = getResourceId("btnStart", "id", context);
		public static int btnOfEmpty = getResourceId("btn_of_empty", "id", context);
		public static int btnRefresh = getResourceId("btn_refresh", "id", context);
		public static int businessName = getResourceId("business_name", "id", context);
		public static int businessNameTxt = getResourceId("business_name_txt", "id", context);
		public static int cancel = getResourceId("cancel", "id", context);
		public static int cancelBtn = getResourceId("cancel_btn", "id", context);
		public static int confirmBtn = getResourceId("confirm_btn", "id", context);
		public static int contentItemIv = getResourceId("content_item_iv", "id", context);
		public static int contentItemLayout = getResourceId("content_item_layout", "id", context);
		public static int contentItemRedPoint = getResourceId("content_item_red_point", "id", context);
		public static int contentItemTv = getResourceId("content_item_tv", "id", context);
		public static int cursor = getResourceId("cursor", "id", context);
		public static int gsBtnCopy = getResourceId("gs_btn_copy", "id", context);
		public static int gsClose = getResourceId("gs_close", "id", context);
		public static int gsDivider = getResourceId("gs_divider", "id", context);
		public static int gsImage = getResourceId("gs_image", "id", context);
		public static int gsQqItemLayout = getResourceId("gs_qq_item_layout", "id", context);
		public static int gsQqList = getResourceId("gs_qq_list", "id", context);
		public static int gsTvQq = getResourceId("gs_tv_qq", "id", context);
		public static int gsTvTitle = getResourceId("gs_tv_title", "id", context);
		public static int gsVipDialogPager = getResourceId("gs_vip_dialog_pager", "id", context);
		public static int gsVipDialogPointLayout = getResourceId("gs_vip_dialog_point_layout", "id", context);
		public static int imgLoadFaile = getResourceId("img_load_faile", "id", context);
		public static int imgOfEmpty = getResourceId("img_of_empty", "id", context);
		/**
		 * "inputView" is another camel-case id name. getIdentifier does not convert between camel
		 * case and underscores, so only an id written exactly "inputView" satisfies this field.
		 */
		public static int inputView = getResourceId("inputView", "id", context);
		public static int keyboardBack = getResourceId("keyboard_back", "id", context);
		public static int keyboardInvisable = getResourceId("keyboard_invisable", "id", context);
		public static int kgAccountInfo = getResourceId("kg_account_info", "id", context);
		/**
		 * Three fields use this name. This one and accountSelect further down both look it up as
		 * an id, and DrawableRes.kgAccountSelect looks it up as a drawable. The two id fields hold
		 * equal values, and the drawable one holds a different number.
		 */
		public static int kgAccountSelect = getResourceId("kg_account_select", "id", context);
		public static int kgAccountTv = getResourceId("kg_account_tv", "id", context);
		public static int kgAgreeKugouLicense = getResourceId("kg_agree_kugou_license", "id", context);
		public static int kgAgreeKugouLicenseText = getResourceId("kg_agree_kugou_license_text", "id", context);
		public static int kgAllUserBut = getResourceId("kg_all_user_but", "id", context);
		public static int kgAllUserDelButton = getResourceId("kg_all_user_del_button", "id", context);
		/**
		 * kgAllUserList, allUserList and kg_all_user_list all resolve "kg_all_user_list" as an id
		 * and so hold one value. Any of them passed to findViewById gives the same result, and if
		 * the id is missing all three are 0.
		 */
		public static int kgAllUserList = getResourceId("kg_all_user_list", "id", context);
		public static int kgAllUserMark = getResourceId("kg_all_user_mark", "id", context);
		public static int kgAllUserText = getResourceId("kg_all_user_text", "id", context);
		public static int kgAppcenterViewpager = getResourceId("kg_appcenter_viewpager", "id", context);
		public static int kgBindedSecurityEmail = getResourceId("kg_binded_security_email", "id", context);
		public static int kgBtnBackToGame = getResourceId("kg_btn_back_to_game", "id", context);
		public static int kgBtnBackToGameOrRecharge = getResourceId("kg_btn_back_to_game_or_recharge", "id", context);
		public static int kgBtnBackToTheGame = getResourceId("kg_btn_back_to_the_game", "id", context);
		public static int kgBtnCancel = getResourceId("kg_btn_cancel", "id", context);
		public static int kgBtnChangePasswd = getResourceId("kg_btn_change_passwd", "id", context);
		public static int kgBtnCheckResult = getResourceId("kg_btn_check_result", "id", context);
		public static int kgBtnCommitPasswd = getResourceId("kg_btn_commit_passwd", "id", context);
		public static int kgBtnConfirm = getResourceId("kg_btn_confirm", "id", context);
		public static int kgBtnContinueToRecharge = getResourceId("kg_btn_continue_to_recharge", "id", context);
		public static int kgBtnEnterGame = getResourceId("kg_btn_enter_game", "id", context);
		public static int kgBtnGetGiftbag = getResourceId("kg_btn_get_giftbag", "id", context);
		public static int kgBtnModifyPsw = getResourceId("kg_btn_modify_psw", "id", context);
		public static int kgBtnNextStep = getResourceId("kg_btn_next_step", "id", context);
		public static int kgBtnQuitKugou = getResourceId("kg_btn_quit_kugou", "id", context);
		public static int kgBtnRechargeKubi = getResourceId("kg_btn_recharge_kubi", "id", context);
		public static int kgBtnRechargeNoKubi = getResourceId("kg_btn_recharge_no_kubi", "id", context);
		public static int kgBtnRechargePlatform = getResourceId("kg_btn_recharge_platform", "id", context);
		public static int kgBtnRechargeRatio = getResourceId("kg_btn_recharge_ratio", "id", context);
		public static int kgBtnRechargeSubmit = getResourceId("kg_btn_recharge_submit", "id", context);
		public static int kgBtnRechargeValue = getResourceId("kg_btn_recharge_value", "id", context);
		public static int kgBtnRegister = getResourceId("kg_btn_register", "id", context);
		public static int kgBtnRegisterSubmit = getResourceId("kg_btn_register_submit", "id", context);
		public static int kgBtnRequestValidateCode = getResourceId("kg_btn_request_validate_code", "id", context);
		public static int kgBtnSummit = getResourceId("kg_btn_summit", "id", context);
		public static int kgBtnSure = getResourceId("kg_btn_sure", "id", context);

		public static int kgCancelRegisterButton = getResourceId("kg_cancel_register_button", "id", context);
		public static int kgCanleButton = getResourceId("kg_canle_button", "id", context);
		public static int kgCardMoneyTv = getResourceId("kg_card_money_tv", "id", context);
		public static int kgCbRegisterAgreeProtocol = getResourceId("kg_cb_register_agree_protocol", "id", context);
		public static int kgChangerAccountButton = getResourceId("kg_changer_account_button", "id", context);
		public static int kgChooseChargeNumTitle = getResourceId("kg_choose_charge_num_title", "id", context);
		public static int kgClosePopupWindow = getResourceId("kg_close_popup_window", "id", context);
		public static int kgCommonBtnBack = getResourceId("kg_common_btn_back", "id", context);
		public static int kgCommonDialogBottomBar = getResourceId("kg_common_dialog_bottom_bar", "id", context);
		public static int kgCommonDialogBtnCancel = getResourceId("kg_common_dialog_btn_cancel", "id", context);
		public static int kgCommonDialogBtnDivider = getResourceId("kg_common_dialog_btn_divider", "id", context);
		/**
		 * dialogBtnOk and kg_common_dialog_btn_ok further down resolve this same name.
		 * dialogBtnCancel and kg_common_dialog_btn_cancel do the same for the cancel button two
		 * lines above. Each of these trios of fields is one id.
		 */
		public static int kgCommonDialogBtnOk = getResourceId("kg_common_dialog_btn_ok", "id", context);
		public static int kgCommonDialogButton = getResourceId("kg_common_dialog_button", "id", context);
		public static int kgCommonDialogCloseImg = getResourceId("kg_common_dialog_close_img", "id", context);
		public static int kgCommonDialogTitle = getResourceId("kg_common_dialog_title", "id", context);
		public static int kgCommonDialogTitleText = getResourceId("kg_common_dialog_title_text", "id", context);
		public static int kgCommonDiaogTitleBar = getResourceId("kg_common_diaog_title_bar", "id", context);
		public static int kgCommonList = getResourceId("kg_common_list", "id", context);
		public static int kgCommonRechargePreferentialBar = getResourceId("kg_common_recharge_preferential_bar", "id",
				context);
		public static int kgCommonTipsBar = getResourceId("kg_common_tips_bar", "id", context);
		public static int kgCommonTipsBarAccountInfo = getResourceId("kg_common_tips_bar_account_info", "id", context);
		public static int kgCommonTipsBarContentText = getResourceId("kg_common_tips_bar_content_text", "id", context);
		public static int kgCommonTipsBarExchangeRatio = getResourceId("kg_common_tips_bar_exchange_ratio", "id",
				context);
		public static int kgCommonTipsBarMoneyNum = getResourceId("kg_common_tips_bar_money_num", "id", context);
		public static int kgCommonTipsBarOtherMode = getResourceId("kg_common_tips_bar_other_mode", "id", context);
		public static int kgCommonTipsBarYoubi = getResourceId("kg_common_tips_bar_youbi", "id", context);
		public static int kgCommonTitleBar = getResourceId("kg_common_title_bar", "id", context);
		public static int kgCommonTvTitle = getResourceId("kg_common_tv_title", "id", context);
		public static int kgContainer = getResourceId("kg_container", "id", context);
		public static int kgCustomLoadingView = getResourceId("kg_custom_loading_view", "id", context);
		/**
		 * kg_custom_tipslayout further down repeats this lookup. The lower-case "tipslayout", with
		 * no underscore between the words, is part of the name in both fields.
		 */
		public static int kgCustomTipslayout = getResourceId("kg_custom_tipslayout", "id", context);
		public static int kgDialogBtnDiver = getResourceId("kg_dialog_btn_diver", "id", context);
		public static int kgDialogContent = getResourceId("kg_dialog_content", "id", context);
		public static int kgDialogLayout = getResourceId("kg_dialog_layout", "id", context);
		public static int kgDialogLine = getResourceId("kg_dialog_line", "id", context);
		public static int kgDialogMessageTv = getResourceId("kg_dialog_message_tv", "id", context);
		public static int kgDialogMessageTv1 = getResourceId("kg_dialog_message_tv1", "id", context);
		public static int kgDialogMessageTv2 = getResourceId("kg_dialog_message_tv2", "id", context);
		public static int kgDialogMessageTv3 = getResourceId("kg_dialog_message_tv3", "id", context);
		public static int kgDialogMessageTv4 = getResourceId("kg_dialog_message_tv4", "id", context);
		public static int kgDialogTvIdnumMessage = getResourceId("kg_dialog_tv_idnum_message", "id", context);
		public static int kgDialogTvPassowrdMessage = getResourceId("kg_dialog_tv_passowrd_message", "id", context);
		public static int kgDialogTvRealnameMessage = getResourceId("kg_dialog_tv_realname_message", "id", context);
		public static int kgEtAddPassword = getResourceId("kg_et_add_password", "id", context);
		public static int kgEtAddPasswordAgain = getResourceId("kg_et_add_password_again", "id", context);
		public static int kgEtAuthCode = getResourceId("kg_et_auth_code", "id", context);
		public static int kgEtCustomNum = getResourceId("kg_et_custom_num", "id", context);
		public static int kgEtInputAnswer = getResourceId("kg_et_input_answer", "id", context);
		public static int kgEtInputLoginPwd = getResourceId("kg_et_input_login_pwd", "id", context);
		public static int kgEtInputNewPsd = getResourceId("kg_et_input_new_psd", "id", context);
		public static int kgEtInputPasswd1 = getResourceId("kg_et_input_passwd1", "id", context);
		public static int kgEtInputPayPwd = getResourceId("kg_et_input_pay_pwd", "id", context);
		public static int kgEtInputPsd = getResourceId("kg_et_input_psd", "id", context);
		public static int kgEtInputValidateCode = getResourceId("kg_et_input_validate_code", "id", context);
		public static int kgEtModifyPsw = getResourceId("kg_et_modify_psw", "id", context);
		public static int kgEtNewPassword = getResourceId("kg_et_new_password", "id", context);
		public static int kgEtOriginalPassword = getResourceId("kg_et_original_password", "id", context);
		public static int kgEtPhoneNumber = getResourceId("kg_et_phone_number", "id", context);
		public static int kgEtPsd = getResourceId("kg_et_psd", "id", context);
		public static int kgEtRechargeMobilePasswd = getResourceId("kg_et_recharge_mobile_passwd", "id", context);
		public static int kgEtRechargeMobileSnCode = getResourceId("kg_et_recharge_mobile_sn_code", "id", context);
		public static int kgEtRegisterInputPasswd = getResourceId("kg_et_register_input_passwd", "id", context);
		public static int kgEtRegisterInputPhoneNum = getResourceId("kg_et_register_input_phone_num", "id", context);
		public static int kgEtRegisterInputValidateCode = getResourceId("kg_et_register_input_validate_code", "id",
				context);
		public static int kgEtUserIdNum = getResourceId("kg_et_user_id_num", "id", context);
		public static int kgEtUserPassword = getResourceId("kg_et_user_password", "id", context);
		public static int kgEtUserRealName = getResourceId("kg_et_user_real_name", "id", context);
		public static int kgEtUsername = getResourceId("kg_et_username", "id", context);
		public static int kgExitDialogAdImage = getResourceId("kg_exit_dialog_ad_image", "id", context);
		public static int kgEyeHideShowPsd = getResourceId("kg_eye_hide_show_psd", "id", context);
		public static int kgFaqContent = getResourceId("kg_faq_content", "id", context);
		public static int kgFaqDetailLayout = getResourceId("kg_faq_detail_layout", "id", context);
		public static int kgFaqTitle = getResourceId("kg_faq_title", "id", context);
		public static int kgFormalAccountLayout = getResourceId("kg_formal_account_layout", "id", context);
		public static int kgGameCenterLayout = getResourceId("kg_game_center_layout", "id", context);
		public static int kgGameInfo = getResourceId("kg_game_info", "id", context);
		public static int kgGameInfoLayout = getResourceId("kg_game_info_layout", "id", context);
		public static int kgGamecenterLayout = getResourceId("kg_gamecenter_layout", "id", context);
		public static int kgGamecenterLoadingLayout = getResourceId("kg_gamecenter_loading_layout", "id", context);
		public static int kgGamecenterWeb = getResourceId("kg_gamecenter_web", "id", context);
		public static int kgGamecenterWebLayout = getResourceId("kg_gamecenter_web_layout", "id", context);
		public static int kgGetActivateAccountButton = getResourceId("kg_get_activate_account_button", "id", context);
		public static int kgGetActivityTxtFour = getResourceId("kg_get_activity_txt_four", "id", context);
		public static int kgGetActivityTxtFourScrollview = getResourceId("kg_get_activity_txt_four_scrollview", "id",
				context);
		public static int kgGetActivityTxtOne = getResourceId("kg_get_activity_txt_one", "id", context);
		public static int kgGetActivityTxtThree = getResourceId("kg_get_activity_txt_three", "id", context);
		public static int kgGetActivityTxtTwo = getResourceId("kg_get_activity_txt_two", "id", context);
		public static int kgGetBackPayPwd = getResourceId("kg_get_back_pay_pwd", "id", context);
		public static int kgGetForgotPasswordAccout = getResourceId("kg_get_forgot_password_accout", "id", context);
		public static int kgGiftDialogBottomTv = getResourceId("kg_gift_dialog_bottom_tv", "id", context);
		public static int kgGiftDialogButtonCopy = getResourceId("kg_gift_dialog_button_copy", "id", context);
		public static int kgGiftDialogTvCode = getResourceId("kg_gift_dialog_tv_code", "id", context);
		public static int kgGiftbaglistItemTag = getResourceId("kg_giftbaglist_item_tag", "id", context);
		public static int kgGridview = getResourceId("kg_gridview", "id", context);
		public static int kgHiddenView = getResourceId("kg_hidden_view", "id", context);
		public static int kgIbOpenClose = getResourceId("kg_ib_open_close", "id", context);
		public static int kgIbRechargeOption = getResourceId("kg_ib_recharge_option", "id", context);
		public static int kgImgGameCenter = getResourceId("kg_img_game_center", "id", context);
		public static int kgImgResultFlag = getResourceId("kg_img_result_flag", "id", context);
		public static int kgImgUserCenter = getResourceId("kg_img_user_center", "id", context);
		/**
		 * infoBtn, infoTitle and infoTitleSub further down resolve the same names as kgInfoBtn,
		 * kgInfoTitle and kgInfoTitleSub here. infoTitleDetail reads "kg_info_title_detail", which
		 * has no kg-prefixed twin. infoDivider reads "kg_info_divider", not the
		 * "kg_info_item_divider" that kgInfoItemDivider reads.
		 */
		public static int kgInfoBtn = getResourceId("kg_info_btn", "id", context);
		public static int kgInfoDetail = getResourceId("kg_info_detail", "id", context);
		public static int kgInfoItemDivider = getResourceId("kg_info_item_divider", "id", context);
		public static int kgInfoTitle = getResourceId("kg_info_title", "id", context);
		public static int kgInfoTitleSub = getResourceId("kg_info_title_sub", "id", context);

		public static int kgInformalAccountLayout = getResourceId("kg_informal_account_layout", "id", context);
		public static int kgInputErrorTip1 = getResourceId("kg_input_error_tip_1", "id", context);
		public static int kgInputErrorTip2 = getResourceId("kg_input_error_tip_2", "id", context);
		public static int kgInputErrorTip3 = getResourceId("kg_input_error_tip_3", "id", context);
		public static int kgInputPayPwdErrorInfo = getResourceId("kg_input_pay_pwd_error_info", "id", context);
		public static int kgInputPayPwdGameInfo = getResourceId("kg_input_pay_pwd_game_info", "id", context);
		public static int kgInputPayPwdGridpasswordview = getResourceId("kg_input_pay_pwd_gridpasswordview", "id",
				context);
		public static int kgInputPayPwdYoubiInfo = getResourceId("kg_input_pay_pwd_youbi_info", "id", context);
		public static int kgItemModifyPsd = getResourceId("kg_item_modify_psd", "id", context);
		public static int kgItemPayPsd = getResourceId("kg_item_pay_psd", "id", context);
		public static int kgItemSecurityEmail = getResourceId("kg_item_security_email", "id", context);
		public static int kgItemSecurityPhone = getResourceId("kg_item_security_phone", "id", context);
		public static int kgItemSecurityQuestion = getResourceId("kg_item_security_question", "id", context);
		public static int kgIvArrow = getResourceId("kg_iv_arrow", "id", context);
		public static int kgIvBanner = getResourceId("kg_iv_banner", "id", context);
		public static int kgIvCheckState = getResourceId("kg_iv_check_state", "id", context);
		public static int kgIvCheckbox = getResourceId("kg_iv_checkbox", "id", context);
		public static int kgIvClose = getResourceId("kg_iv_close", "id", context);
		public static int kgIvDelete = getResourceId("kg_iv_delete", "id", context);
		public static int kgIvEmailIcon = getResourceId("kg_iv_email_icon", "id", context);
		public static int kgIvEmpty = getResourceId("kg_iv_empty", "id", context);
		public static int kgIvGameForum = getResourceId("kg_iv_game_forum", "id", context);
		public static int kgIvGetPasswordSuccess = getResourceId("kg_iv_get_password_success", "id", context);
		public static int kgIvGiftBag = getResourceId("kg_iv_gift_bag", "id", context);
		public static int kgIvGiftbagIcon = getResourceId("kg_iv_giftbag_icon", "id", context);
		public static int kgIvGsImage = getResourceId("kg_iv_gs_image", "id", context);
		public static int kgIvHelpmenuIcon = getResourceId("kg_iv_helpmenu_icon", "id", context);
		public static int kgIvIdcardIcon = getResourceId("kg_iv_idcard_icon", "id", context);
		public static int kgIvKubiRecharge = getResourceId("kg_iv_kubi_recharge", "id", context);
		public static int kgIvLoading = getResourceId("kg_iv_loading", "id", context);
		public static int kgIvMessageType = getResourceId("kg_iv_message_type", "id", context);
		public static int kgIvPhoneIcon = getResourceId("kg_iv_phone_icon", "id", context);
		public static int kgIvPreferentialIcon = getResourceId("kg_iv_preferential_icon", "id", context);
		public static int kgIvProblemIcon = getResourceId("kg_iv_problem_icon", "id", context);
		public static int kgIvPsdCheck = getResourceId("kg_iv_psd_check", "id", context);
		public static int kgIvPsdClear = getResourceId("kg_iv_psd_clear", "id", context);
		public static int kgIvRegisterSuccessIcon = getResourceId("kg_iv_register_success_icon", "id", context);
		public static int kgIvRegisterSuccessTips = getResourceId("kg_iv_register_success_tips", "id", context);
		public static int kgIvSetLoginPsd = getResourceId("kg_iv_set_login_psd", "id", context);
		public static int kgIvSuccess = getResourceId("kg_iv_success", "id", context);
		public static int kgIvUserPhoto = getResourceId("kg_iv_user_photo", "id", context);
		public static int kgIvValidateCodeCheck = getResourceId("kg_iv_validate_code_check", "id", context);
		public static int kgIvValidateCodeClear = getResourceId("kg_iv_validate_code_clear", "id", context);
		public static int kgIvVipHead = getResourceId("kg_iv_vip_head", "id", context);

		public static int kgKubiInfo = getResourceId("kg_kubi_info", "id", context);
		public static int kgKubiRechargeType = getResourceId("kg_kubi_recharge_type", "id", context);
		public static int kgKubiRechargeTypeTitle = getResourceId("kg_kubi_recharge_type_title", "id", context);
		public static int kgKubiRechargeValue = getResourceId("kg_kubi_recharge_value", "id", context);
		public static int kgKubiRechargeValueTitle = getResourceId("kg_kubi_recharge_value_title", "id", context);
		public static int kgKubiRemainValue = getResourceId("kg_kubi_remain_value", "id", context);

		/**
		 * backImage, rightImage, titleText and vipImage further down resolve
		 * "kg_layer_back_image", "kg_layer_right_image", "kg_layer_title_text" and
		 * "kg_layer_vip_image". Those are the same names as these kgLayer fields, so each pair
		 * holds one id. helpImage, however, reads "kg_help_image", not the "kg_layer_help_image"
		 * read two lines down.
		 */
		public static int kgLayerBackImage = getResourceId("kg_layer_back_image", "id", context);
		public static int kgLayerGsImage = getResourceId("kg_layer_gs_image", "id", context);
		public static int kgLayerHelpImage = getResourceId("kg_layer_help_image", "id", context);
		public static int kgLayerRightImage = getResourceId("kg_layer_right_image", "id", context);
		public static int kgLayerTitleText = getResourceId("kg_layer_title_text", "id", context);
		public static int kgLayerVipImage = getResourceId("kg_layer_vip_image", "id", context);
		/**
		 * "kg_layoutBottom" mixes an underscore with camel case. Only an id declared with exactly
		 * this spelling matches, and "kg_layout_bottom" would leave the field 0.
		 */
		public static int kgLayoutBottom = getResourceId("kg_layoutBottom", "id", context);
		public static int kgLayoutAccountSecurity = getResourceId("kg_layout_account_security", "id", context);
		public static int kgLayoutAddUserPassword = getResourceId("kg_layout_add_user_password", "id", context);
		public static int kgLayoutBaseInfo = getResourceId("kg_layout_base_info", "id", context);
		public static int kgLayoutBaseinfo = getResourceId("kg_layout_baseinfo", "id", context);
		public static int kgLayoutBindPhone = getResourceId("kg_layout_bind_phone", "id", context);
		public static int kgLayoutBindPhoneTips = getResourceId("kg_layout_bind_phone_tips", "id", context);
		public static int kgLayoutBindResult = getResourceId("kg_layout_bind_result", "id", context);
		public static int kgLayoutChargeHistory = getResourceId("kg_layout_charge_history", "id", context);
		public static int kgLayoutCommon = getResourceId("kg_layout_common", "id", context);
		public static int kgLayoutCommonChangeAccount = getResourceId("kg_layout_common_change_account", "id", context);
		public static int kgLayoutContent = getResourceId("kg_layout_content", "id", context);
		public static int kgLayoutCostRecord = getResourceId("kg_layout_cost_record", "id", context);
		public static int kgLayoutDownload = getResourceId("kg_layout_download", "id", context);
		public static int kgLayoutDownloading = getResourceId("kg_layout_downloading", "id", context);
		public static int kgLayoutDownloadingState = getResourceId("kg_layout_downloading_state", "id", context);

		public static int kgLayoutEmail = getResourceId("kg_layout_email", "id", context);
		public static int kgLayoutEmpty = getResourceId("kg_layout_empty", "id", context);
		public static int kgLayoutGameForum = getResourceId("kg_layout_game_forum", "id", context);
		public static int kgLayoutGiftBag = getResourceId("kg_layout_gift_bag", "id", context);
		public static int kgLayoutGiftContent = getResourceId("kg_layout_gift_content", "id", context);
		public static int kgLayoutInputValidateCode = getResourceId("kg_layout_input_validate_code", "id", context);
		public static int kgLayoutItem = getResourceId("kg_layout_item", "id", context);
		public static int kgLayoutKubiRecharge = getResourceId("kg_layout_kubi_recharge", "id", context);
		public static int kgLayoutLandChangeAccount = getResourceId("kg_layout_land_change_account", "id", context);
		public static int kgLayoutLoginSuccess = getResourceId("kg_layout_login_success", "id", context);
		public static int kgLayoutModiyUserPassword = getResourceId("kg_layout_modiy_user_password", "id", context);
		public static int kgLayoutMyMessages = getResourceId("kg_layout_my_messages", "id", context);
		public static int kgLayoutOtherMoney = getResourceId("kg_layout_other_money", "id", context);
		public static int kgLayoutPersonalInfo = getResourceId("kg_layout_personal_info", "id", context);
		/**
		 * The field name and the lookup differ in spelling: the string is
		 * "kg_layout_progeress_info". Only the string has to match the resource. The field name
		 * can change freely without affecting the result.
		 */
		public static int kgLayoutProgeessInfo = getResourceId("kg_layout_progeress_info", "id", context);
		public static int kgLayoutRechargeContent = getResourceId("kg_layout_recharge_content", "id", context);
		public static int kgLayoutRechargeNotCard = getResourceId("kg_layout_recharge_not_card", "id", context);
		public static int kgLayoutRechargeSuccess = getResourceId("kg_layout_recharge_success", "id", context);
		public static int kgLayoutRegisterGetPhoneNumFail = getResourceId("kg_layout_register_get_phone_num_fail",
				"id", context);
		public static int kgLayoutRootview = getResourceId("kg_layout_rootview", "id", context);
		public static int kgLayoutScrollview = getResourceId("kg_layout_scrollview", "id", context);
		public static int kgLayoutSetPsd = getResourceId("kg_layout_set_psd", "id", context);
		public static int kgLayoutSummitSuccessed = getResourceId("kg_layout_summit_successed", "id", context);
		public static int kgLayoutTemporaryAccount = getResourceId("kg_layout_temporary_account", "id", context);
		public static int kgLayoutTitle = getResourceId("kg_layout_title", "id", context);
		public static int kgLayoutUpdateContent = getResourceId("kg_layout_update_content", "id", context);
		public static int kgLayoutUserInfo = getResourceId("kg_layout_user_info", "id", context);
		public static int kgLayoutUserRegister = getResourceId("kg_layout_user_register", "id", context);
		public static int kgLayoutUsercenterKubiRecharge = getResourceId("kg_layout_usercenter_kubi_recharge", "id",
				context);
		public static int kgLayoutUserlogin = getResourceId("kg_layout_userlogin", "id", context);
		public static int kgLinearlayoutNoKubi = getResourceId("kg_linearlayout_no_kubi", "id", context);
		/**
		 * "kg_listView" keeps a capital V. "kg_list_view" would be a different name, and no field
		 * in this class reads it.
		 */
		public static int kgListView = getResourceId("kg_listView", "id", context);
		public static int kgLlBindphone = getResourceId("kg_ll_bindphone", "id", context);
		public static int kgLlInputAnswer = getResourceId("kg_ll_input_answer", "id", context);
		public static int kgLlInputPasswd = getResourceId("kg_ll_input_passwd", "id", context);
		public static int kgLlModifyPsw = getResourceId("kg_ll_modify_psw", "id", context);
		public static int kgLlNoTipsCheckbox = getResourceId("kg_ll_no_tips_checkbox", "id", context);
		public static int kgLlPasswd = getResourceId("kg_ll_passwd", "id", context);
		public static int kgLlRechargeSuccessInfo = getResourceId("kg_ll_recharge_success_info", "id", context);
		public static int kgLlSelectGetBackMethod = getResourceId("kg_ll_select_get_back_method", "id", context);
		public static int kgLlSetPasswdSuccess = getResourceId("kg_ll_set_passwd_success", "id", context);
		public static int kgLlSetPayPasswd = getResourceId("kg_ll_set_pay_passwd", "id", context);
		public static int kgLlSetSaveInfo = getResourceId("kg_ll_set_save_info", "id", context);
		public static int kgLlUsername = getResourceId("kg_ll_username", "id", context);
		public static int kgLoading = getResourceId("kg_loading", "id", context);
		/**
		 * kgLoadingView resolves "kg_loadingView", while kg_loading_view, loadingView and
		 * loading_view further down resolve "kg_loading_view". These are two different ids, so the
		 * similarly named fields are not interchangeable. A layout that declares only one of the
		 * two spellings leaves the other set of fields 0.
		 */
		public static int kgLoadingView = getResourceId("kg_loadingView", "id", context);
		public static int kgLoadingLayout = getResourceId("kg_loading_layout", "id", context);
		public static int kgLoadingProgressBar = getResourceId("kg_loading_progress_bar", "id", context);
		public static int kgLoadingTips = getResourceId("kg_loading_tips", "id", context);
		public static int kgLoadingTitleLayout = getResourceId("kg_loading_title_layout", "id", context);
		public static int kgLoginForgotPassword = getResourceId("kg_login_forgot_password", "id", context);
		public static int kgLoginPassword = getResourceId("kg_login_password", "id", context);
		public static int kgLoginPasswordClear = getResourceId("kg_login_password_clear", "id", context);
		public static int kgLoginPhoneNumber = getResourceId("kg_login_phone_number", "id", context);
		public static int kgLoginPhoneText = getResourceId("kg_login_phone_text", "id", context);
		public static int kgLoginUsername = getResourceId("kg_login_username", "id", context);
		public static int kgLoginUsernameClear = getResourceId("kg_login_username_clear", "id", context);
		public static int kgLoginWrongTips = getResourceId("kg_login_wrong_tips", "id", context);
		public static int kgLvHelpmenu = getResourceId("kg_lv_helpmenu", "id", context);
		public static int kgLvRechargeSelectOption = getResourceId("kg_lv_recharge_select_option", "id", context);

		public static int kgMessage = getResourceId("kg_message", "id", context);
		public static int kgMessageDetailLayout = getResourceId("kg_message_detail_layout", "id", context);
		public static int kgMessageIv = getResourceId("kg_message_iv", "id", context);
		public static int kgMessageTvContent = getResourceId("kg_message_tv_content", "id", context);
		public static int kgMessageTvTitle = getResourceId("kg_message_tv_title", "id", context);
		public static int kgMoreInfoArrow = getResourceId("kg_more_info_arrow", "id", context);
		public static int kgMsgText = getResourceId("kg_msg_text", "id", context);
		public static int kgMsgTime = getResourceId("kg_msg_time", "id", context);
		public static int kgMsgTitle = getResourceId("kg_msg_title", "id", context);

		public static int kgNoKubiTips = getResourceId("kg_no_kubi_tips", "id", context);
		public static int kgOrderInfo = getResourceId("kg_order_info", "id", context);
		public static int kgOtherRechargeValue = getResourceId("kg_other_recharge_value", "id", context);
		public static int kgPayOtherNumText = getResourceId("kg_pay_other_num_text", "id", context);
		public static int kgPbGiftbagNum = getResourceId("kg_pb_giftbag_num", "id", context);
		public static int kgProgressLoadingBar = getResourceId("kg_progress_loading_bar", "id", context);
		public static int kgProgressbar = getResourceId("kg_progressbar", "id", context);
		public static int kgRadioGroup = getResourceId("kg_radio_group", "id", context);
		public static int kgRatioInfo = getResourceId("kg_ratio_info", "id", context);
		public static int kgRbLeft = getResourceId("kg_rb_left", "id", context);
		public static int kgRbRight = getResourceId("kg_rb_right", "id", context);
		public static int kgRechargeInfoLayout = getResourceId("kg_recharge_info_layout", "id", context);
		public static int kgRechargeModeArrow = getResourceId("kg_recharge_mode_arrow", "id", context);
		public static int kgRechargeModeDividerHorizontal = getResourceId("kg_recharge_mode_divider_horizontal", "id", context);
		public static int kgRechargeModeDividerVertical = getResourceId("kg_recharge_mode_divider_vertical", "id", context);
		public static int kgRechargeModeGv = getResourceId("kg_recharge_mode_gv", "id", context);
		public static int kgRechargeModeOtherInfo = getResourceId("kg_recharge_mode_other_info", "id", context);
		public static int kgRechargeModeOtherLayout = getResourceId("kg_recharge_mode_other_layout", "id", context);
		public static int kgRechargeModePic = getResourceId("kg_recharge_mode_pic", "id", context);
		public static int kgRechargeModeRedRound = getResourceId("kg_recharge_mode_red_round", "id", context);
		public static int kgRechargeModeText = getResourceId("kg_recharge_mode_text", "id", context);
		public static int kgRechargePager = getResourceId("kg_recharge_pager", "id", context);
		public static int kgRechargePreferentialTitle = getResourceId("kg_recharge_preferential_title", "id", context);
		public static int kgRechargeRecommendItemLayout = getResourceId("kg_recharge_recommend_item_layout", "id", context);
		public static int kgRechargeRecommendLayout = getResourceId("kg_recharge_recommend_layout", "id", context);
		public static int kgRechargeSuccessScroll = getResourceId("kg_recharge_success_scroll", "id", context);
		public static int kgRechargeYoubiRetain = getResourceId("kg_recharge_youbi_retain", "id", context);
		public static int kgRecommendNameButton = getResourceId("kg_recommend_name_button", "id", context);
		public static int kgRecommendNameText = getResourceId("kg_recommend_name_text", "id", context);
		public static int kgRecommendTitle = getResourceId("kg_recommend_title", "id", context);
		public static int kgRecommendUsernameList = getResourceId("kg_recommend_username_list", "id", context);
		public static int kgRegisterAccountTips = getResourceId("kg_register_account_tips", "id", context);
		public static int kgRegisterTips = getResourceId("kg_register_tips", "id", context);
		public static int kgRingCustomService = getResourceId("kg_ring_custom_service", "id", context);
		public static int kgRlEnterUsername = getResourceId("kg_rl_enter_username", "id", context);
		public static int kgRlEntryBindphone = getResourceId("kg_rl_entry_bindphone", "id", context);
		public static int kgRlEntrySecurityEmail = getResourceId("kg_rl_entry_security_email", "id", context);
		public static int kgRlGetBackByEmail = getResourceId("kg_rl_get_back_by_email", "id", context);
		public static int kgRlGetBackByPhone = getResourceId("kg_rl_get_back_by_phone", "id", context);
		public static int kgRlGetBackByProblem = getResourceId("kg_rl_get_back_by_problem", "id", context);
		public static int kgRlGetBackByService = getResourceId("kg_rl_get_back_by_service", "id", context);
		public static int kgRlGsImage = getResourceId("kg_rl_gs_image", "id", context);
		public static int kgRlPasswd = getResourceId("kg_rl_passwd", "id", context);
		public static int kgRlPhoneNum = getResourceId("kg_rl_phone_num", "id", context);
		public static int kgRlRechargePreferential = getResourceId("kg_rl_recharge_preferential", "id", context);
		public static int kgRlRegisterSuccess = getResourceId("kg_rl_register_success", "id", context);
		public static int kgRlRegisterSuccessInfo = getResourceId("kg_rl_register_success_info", "id", context);
		public static int kgRlSummit = getResourceId("kg_rl_summit", "id", context);
		public static int kgRlTitle = getResourceId("kg_rl_title", "id", context);
		public static int kgRlUserIdNum = getResourceId("kg_rl_user_id_num", "id", context);
		public static int kgRlUserRealName = getResourceId("kg_rl_user_real_name", "id", context);

		/**
		 * The same split as with the loading views: "kg_scrollView" here, while scrollView and
		 * scroll_view further down read "kg_scroll_view". That makes two separate ids, and
		 * kgScrollViewContent reads a third name, "kg_scrollView_content".
		 */
		public static int kgScrollView = getResourceId("kg_scrollView", "id", context);
		public static int kgScrollViewContent = getResourceId("kg_scrollView_content", "id", context);
		public static int kgSecurityAccount = getResourceId("kg_security_account", "id", context);
		public static int kgSecurityImg1 = getResourceId("kg_security_img_1", "id", context);
		public static int kgSecurityImg2 = getResourceId("kg_security_img_2", "id", context);
		public static int kgSecurityImg3 = getResourceId("kg_security_img_3", "id", context);
		public static int kgSecurityImg4 = getResourceId("kg_security_img_4", "id", context);
		public static int kgSecurityScoreNum = getResourceId("kg_security_score_num", "id", context);
		/**
		 * securityScoreText and security_score_text further down resolve "kg_security_score_text"
		 * too, so three fields share this value. securityScoreLabel reads a separate
		 * "kg_security_score_label".
		 */
		public static int kgSecurityScoreText = getResourceId("kg_security_score_text", "id", context);
		public static int kgSetLoginPsdLayout = getResourceId("kg_set_login_psd_layout", "id", context);
		public static int kgSetLoginPsdLine = getResourceId("kg_set_login_psd_line", "id", context);
		public static int kgSingleBottomAdCloseBtn = getResourceId("kg_single_bottom_ad_close_btn", "id", context);
		public static int kgSingleBottomAdImg = getResourceId("kg_single_bottom_ad_img", "id", context);
		public static int kgSingleBottomAdLayout = getResourceId("kg_single_bottom_ad_layout", "id", context);
		public static int kgSmsRechargeDesc = getResourceId("kg_sms_recharge_desc", "id", context);
		public static int kgStartLoginButton = getResourceId("kg_start_login_button", "id", context);
		public static int kgStartRegImdiButton = getResourceId("kg_start_reg_imdi_button", "id", context);
		public static int kgSummitGetPasswordBackButton = getResourceId("kg_summit_get_password_back_button", "id", context);
		public static int kgSummitGetPasswordButton = getResourceId("kg_summit_get_password_button", "id", context);
		public static int kgSummitImgaeFlag = getResourceId("kg_summit_imgae_flag", "id", context);
		public static int kgSummitRegisterButton = getResourceId("kg_summit_register_button", "id", context);
		public static int kgSummitTextFlag = getResourceId("kg_summit_text_flag", "id", context);

		public static int kgTbContentGrid = getResourceId("kg_tb_content_grid", "id", context);
		public static int kgTbContentLayout = getResourceId("kg_tb_content_layout", "id", context);
		public static int kgTbIndicatorIv = getResourceId("kg_tb_indicator_iv", "id", context);
		public static int kgTbIndicatorLayout = getResourceId("kg_tb_indicator_layout", "id", context);
		public static int kgTipsLayout = getResourceId("kg_tips_layout", "id", context);
		public static int kgToolbarGiftbagLinkLine = getResourceId("kg_toolbar_giftbag_link_line", "id", context);

		public static int kgTopicWebview = getResourceId("kg_topic_webview", "id", context);
		public static int kgTvAccount = getResourceId("kg_tv_account", "id", context);
		public static int kgTvAccountHint = getResourceId("kg_tv_account_hint", "id", context);
		public static int kgTvAccountSecurity = getResourceId("kg_tv_account_security", "id", context);
		public static int kgTvAddPasswordAgainTips = getResourceId("kg_tv_add_password_again_tips", "id", context);
		public static int kgTvAddPasswordTips = getResourceId("kg_tv_add_password_tips", "id", context);
		public static int kgTvAddPswTop = getResourceId("kg_tv_add_psw_top", "id", context);
		public static int kgTvAlbum = getResourceId("kg_tv_album", "id", context);
		public static int kgTvAppName = getResourceId("kg_tv_app_name", "id", context);
		public static int kgTvAuthCodeState = getResourceId("kg_tv_auth_code_state", "id", context);
		public static int kgTvBalance = getResourceId("kg_tv_balance", "id", context);
		public static int kgTvButtom = getResourceId("kg_tv_buttom", "id", context);
		public static int kgTvCancel = getResourceId("kg_tv_cancel", "id", context);
		public static int kgTvChangeAccount = getResourceId("kg_tv_change_account", "id", context);
		public static int kgTvContent = getResourceId("kg_tv_content", "id", context);
		public static int kgTvCountSecond = getResourceId("kg_tv_count_second", "id", context);
		public static int kgTvCustomServerPhone = getResourceId("kg_tv_custom_server_phone", "id", context);
		public static int kgTvCustomServerQq = getResourceId("kg_tv_custom_server_qq", "id", context);
		public static int kgTvDialogTitle = getResourceId("kg_tv_dialog_title", "id", context);
		public static int kgTvDivider = getResourceId("kg_tv_divider", "id", context);
		public static int kgTvDownloadLeftTime = getResourceId("kg_tv_download_left_time", "id", context);
		public static int kgTvDownloadPercent = getResourceId("kg_tv_download_percent", "id", context);
		public static int kgTvDownloadSpeed = getResourceId("kg_tv_download_speed", "id", context);
		public static int kgTvDownloadedNum = getResourceId("kg_tv_downloaded_num", "id", context);
		public static int kgTvEmail = getResourceId("kg_tv_email", "id", context);
		public static int kgTvEmpty = getResourceId("kg_tv_empty", "id", context);
		public static int kgTvForgetPassword = getResourceId("kg_tv_forget_password", "id", context);

		public static int kgTvGameCenter = getResourceId("kg_tv_game_center", "id", context);
		public static int kgTvGameForum = getResourceId("kg_tv_game_forum", "id", context);
		public static int kgTvGetAuthCode = getResourceId("kg_tv_get_auth_code", "id", context);
		public static int kgTvGiftBag = getResourceId("kg_tv_gift_bag", "id", context);
		public static int kgTvGiftbagContent = getResourceId("kg_tv_giftbag_content", "id", context);
		public static int kgTvGiftbagName = getResourceId("kg_tv_giftbag_name", "id", context);
		public static int kgTvGiftbagNumber = getResourceId("kg_tv_giftbag_number", "id", context);

		public static int kgTvGiftbagProgress = getResourceId("kg_tv_giftbag_progress", "id", context);
		public static int kgTvGiftbagTips = getResourceId("kg_tv_giftbag_tips", "id", context);
		public static int kgTvHaveBindPhone = getResourceId("kg_tv_have_bind_phone", "id", context);
		public static int kgTvHaveSecurityEmail = getResourceId("kg_tv_have_security_email", "id", context);
		public static int kgTvKubiNum = getResourceId("kg_tv_kubi_num", "id", context);
		public static int kgTvKubiRechargePreferential = getResourceId("kg_tv_kubi_recharge_preferential", "id",
				context);
		public static int kgTvLayoutKubiRecharge = getResourceId("kg_tv_layout_kubi_recharge", "id", context);
		public static int kgTvLoadingTips = getResourceId("kg_tv_loading_tips", "id", context);
		public static int kgTvLogining = getResourceId("kg_tv_logining", "id", context);
		public static int kgTvMenuname = getResourceId("kg_tv_menuname", "id", context);
		public static int kgTvModifyPasswordTips = getResourceId("kg_tv_modify_password_tips", "id", context);
		public static int kgTvModifyPswTips = getResourceId("kg_tv_modify_psw_tips", "id", context);
		public static int kgTvMoney = getResourceId("kg_tv_money", "id", context);
		public static int kgTvMyMessages = getResourceId("kg_tv_my_messages", "id", context);
		public static int kgTvMyMessagesCount = getResourceId("kg_tv_my_messages_count", "id", context);
		public static int kgTvNewPasswordTips = getResourceId("kg_tv_new_password_tips", "id", context);
		public static int kgTvNickname = getResourceId("kg_tv_nickname", "id", context);
		public static int kgTvOption = getResourceId("kg_tv_option", "id", context);
		public static int kgTvPasswdTips = getResourceId("kg_tv_passwd_tips", "id", context);
		public static int kgTvPersonalInfo = getResourceId("kg_tv_personal_info", "id", context);
		public static int kgTvPhone = getResourceId("kg_tv_phone", "id", context);
		public static int kgTvPhoneNumber = getResourceId("kg_tv_phone_number", "id", context);
		public static int kgTvProblem = getResourceId("kg_tv_problem", "id", context);
		public static int kgTvRechargeCanGetGold = getResourceId("kg_tv_recharge_can_get_gold", "id", context);
		public static int kgTvRechargeCanGetYoubi = getResourceId("kg_tv_recharge_can_get_youbi", "id", context);
		public static int kgTvRechargeKubi = getResourceId("kg_tv_recharge_kubi", "id", context);
		public static int kgTvRechargeMobileErrorTips = getResourceId("kg_tv_recharge_mobile_error_tips", "id",
				context);
		public static int kgTvRechargeOption = getResourceId("kg_tv_recharge_option", "id", context);
		public static int kgTvRechargePreferentialInfo = getResourceId("kg_tv_recharge_preferential_info", "id",
				context);
		public static int kgTvRechargePreferentialMore = getResourceId("kg_tv_recharge_preferential_more", "id",
				context);
		public static int kgTvRegisterAgreeProtocol = getResourceId("kg_tv_register_agree_protocol", "id", context);
		public static int kgTvRegisterByAccount = getResourceId("kg_tv_register_by_account", "id", context);
		public static int kgTvRegisterByPhone = getResourceId("kg_tv_register_by_phone", "id", context);
		public static int kgTvRegisterKugouAccount = getResourceId("kg_tv_register_kugou_account", "id", context);
		public static int kgTvRegisterKugouChangePasswd = getResourceId("kg_tv_register_kugou_change_passwd", "id",
				context);
		public static int kgTvRegisterKugouPasswd = getResourceId("kg_tv_register_kugou_passwd", "id", context);
		public static int kgTvRegisterPhoneErrorTip = getResourceId("kg_tv_register_phone_error_tip", "id", context);
		public static int kgTvRemain = getResourceId("kg_tv_remain", "id", context);
		public static int kgTvResult = getResourceId("kg_tv_result", "id", context);
		public static int kgTvSafetyScore = getResourceId("kg_tv_safety_score", "id", context);
		public static int kgTvSendCodeHints = getResourceId("kg_tv_send_code_hints", "id", context);
		public static int kgTvServicePhone = getResourceId("kg_tv_service_phone", "id", context);
		public static int kgTvServiceQq = getResourceId("kg_tv_service_qq", "id", context);
		public static int kgTvSetLoginPsd = getResourceId("kg_tv_set_login_psd", "id", context);
		public static int kgTvSetPsdWord = getResourceId("kg_tv_set_psd_word", "id", context);

		public static int kgTvTakePhoto = getResourceId("kg_tv_take_photo", "id", context);
		public static int kgTvTemporaryAccount = getResourceId("kg_tv_temporary_account", "id", context);
		public static int kgTvTime = getResourceId("kg_tv_time", "id", context);
		public static int kgTvTipsToAuth = getResourceId("kg_tv_tips_to_auth", "id", context);
		public static int kgTvTitile = getResourceId("kg_tv_titile", "id", context);
		public static int kgTvTitle = getResourceId("kg_tv_title", "id", context);
		public static int kgTvTop = getResourceId("kg_tv_top", "id", context);
		public static int kgTvType = getResourceId("kg_tv_type", "id", context);
		public static int kgTvUpdateContent = getResourceId("kg_tv_update_content", "id", context);
		public static int kgTvUpdateNow = getResourceId("kg_tv_update_now", "id", context);
		public static int kgTvUserCenter = getResourceId("kg_tv_user_center", "id", context);
		public static int kgTvUserIdNum = getResourceId("kg_tv_user_id_num", "id", context);
		public static int kgTvUserRealName = getResourceId("kg_tv_user_real_name", "id", context);
		public static int kgTvUsername = getResourceId("kg_tv_username", "id", context);
		public static int kgTvUserpsw = getResourceId("kg_tv_userpsw", "id", context);
		public static int kgTvValidateCodeTips = getResourceId("kg_tv_validate_code_tips", "id", context);

		public static int kgUserCenterButtonAll = getResourceId("kg_user_center_button_all", "id", context);
		public static int kgUserCenterChangerAccountText = getResourceId("kg_user_center_changer_account_text", "id",
				context);
		public static int kgUserCenterCostRecordText = getResourceId("kg_user_center_cost_record_text", "id", context);
		public static int kgUserCenterLayout = getResourceId("kg_user_center_layout", "id", context);
		public static int kgUserCenterLinearlayout = getResourceId("kg_user_center_linearlayout", "id", context);
		public static int kgUsercenterTopLayout = getResourceId("kg_usercenter_top_layout", "id", context);
		public static int kgViewBottomLine = getResourceId("kg_view_bottom_line", "id", context);
		public static int kgViewLeft = getResourceId("kg_view_left", "id", context);
		public static int kgViewLeftLine = getResourceId("kg_view_left_line", "id", context);
		public static int kgViewRight = getResourceId("kg_view_right", "id", context);
		public static int kgViewRightLine = getResourceId("kg_view_right_line", "id", context);
		public static int kgVipTipsTv = getResourceId("kg_vip_tips_tv", "id", context);
		public static int kgWaittingResultLayout = getResourceId("kg_waitting_result_layout", "id", context);
		public static int kgWelcomTipsText = getResourceId("kg_welcom_tips_text", "id", context);
		public static int kgWvGameForum = getResourceId("kg_wv_game_forum", "id", context);
		public static int kgYoubiTv = getResourceId("kg_youbi_tv", "id", context);
		/**
		 * An id literally named "layout". The lookup type is id, so it is unrelated to the layout
		 * resource type that LayoutRes queries, and its value is not a layout ID.
		 */
		public static int layout = getResourceId("layout", "id", context);
		public static int layoutEmptyView = getResourceId("layout_empty_view", "id", context);
		public static int layoutGetAuthCode = getResourceId("layout_get_auth_code", "id", context);
		public static int layoutLoadFaile = getResourceId("layout_load_faile", "id", context);

		public static int layoutLoading = getResourceId("layout_loading", "id", context);
		public static int linearlayout1 = getResourceId("linearlayout1", "id", context);
		public static int luXiangBt = getResourceId("luXiang_bt", "id", context);
		public static int numberTxt = getResourceId("number_txt", "id", context);
		public static int payView = getResourceId("pay_view", "id", context);
		public static int payWarning = getResourceId("pay_warning", "id", context);
		public static int payecoCkbVail = getResourceId("payeco_ckb_vail", "id", context);
		public static int payecoCkbVailbg = getResourceId("payeco_ckb_vailbg", "id", context);
		public static int payecoConfirmKeyboard = getResourceId("payeco_confirm_keyboard", "id", context);
		public static int payecoCqpAuthMonthEdit = getResourceId("payeco_cqpAuth_month_edit", "id", context);
		public static int payecoCqpAuthValidateTv = getResourceId("payeco_cqp_authValidate_tv", "id", context);
		public static int payecoCqpAuthYearEdit = getResourceId("payeco_cqpAuth_year_edit", "id", context);
		/**
		 * The payeco digit keys are twenty separate lookups, ten plain and ten ending in "_hx",
		 * listed 0 to 9 in pairs. There is no loop or array, so a digit can only be reached
		 * through its own field. Code that maps a digit value to its key has to list the fields
		 * itself.
		 */
		public static int payecoDigit0 = getResourceId("payeco_digit_0", "id", context);
		public static int payecoDigit0Hx = getResourceId("payeco_digit_0_hx", "id", context);
		public static int payecoDigit1 = getResourceId("payeco_digit_1", "id", context);
		public static int payecoDigit1Hx = getResourceId("payeco_digit_1_hx", "id", context);
		public static int payecoDigit2 = getResourceId("payeco_digit_2", "id", context);
		public static int payecoDigit2Hx = getResourceId("payeco_digit_2_hx", "id", context);
		public static int payecoDigit3 = getResourceId("payeco_digit_3", "id", context);
		public static int payecoDigit3Hx = getResourceId("payeco_digit_3_hx", "id", context);
		public static int payecoDigit4 = getResourceId("payeco_digit_4", "id", context);
		public static int payecoDigit4Hx = getResourceId("payeco_digit_4_hx", "id", context);
		public static int payecoDigit5 = getResourceId("payeco_digit_5", "id", context);
		public static int payecoDigit5Hx = getResourceId("payeco_digit_5_hx", "id", context);
		public static int payecoDigit6 = getResourceId("payeco_digit_6", "id", context);
		public static int payecoDigit6Hx = getResourceId("payeco_digit_6_hx", "id", context);
		public static int payecoDigit7 = getResourceId("payeco_digit_7", "id", context);
		public static int payecoDigit7Hx = getResourceId("payeco_digit_7_hx", "id", context);
		public static int payecoDigit8 = getResourceId("payeco_digit_8", "id", context);
		public static int payecoDigit8Hx = getResourceId("payeco_digit_8_hx", "id", context);
		public static int payecoDigit9 = getResourceId("payeco_digit_9", "id", context);
		/**
		 * Last digit pair. The display, body and keyboard-layout ids that follow again come as
		 * plain and "_hx" variants, each a separate name with its own lookup.
		 */
		public static int payecoDigit9Hx = getResourceId("payeco_digit_9_hx", "id", context);
		public static int payecoDigitBodyLayout = getResourceId("payeco_digitBodyLayout", "id", context);
		public static int payecoDigitBodyLayoutHx = getResourceId("payeco_digitBodyLayout_hx", "id", context);
		public static int payecoDigitClear = getResourceId("payeco_digit_clear", "id", context);
		public static int payecoDigitDisplay1 = getResourceId("payeco_digit_display_1", "id", context);
		public static int payecoDigitDisplay1Hx = getResourceId("payeco_digit_display_1_hx", "id", context);
		public static int payecoDigitDisplay2 = getResourceId("payeco_digit_display_2", "id", context);
		public static int payecoDigitDisplay2Hx = getResourceId("payeco_digit_display_2_hx", "id", context);
		public static int payecoDigitDisplay3 = getResourceId("payeco_digit_display_3", "id", context);
		public static int payecoDigitDisplay3Hx = getResourceId("payeco_digit_display_3_hx", "id", context);
		public static int payecoDigitDisplay4 = getResourceId("payeco_digit_display_4", "id", context);
		public static int payecoDigitDisplay4Hx = getResourceId("payeco_digit_display_4_hx", "id", context);
		public static int payecoDigitOkHx = getResourceId("payeco_digit_ok_hx", "id", context);
		public static int payecoDigitXHx = getResourceId("payeco_digit_x_hx", "id", context);
		public static int payecoKeyboard = getResourceId("payeco_keyboard", "id", context);
		public static int payecoKeyboardBodyLayout = getResourceId("payeco_keyboardBodyLayout", "id", context);
		public static int payecoKeyboardBodyLayoutHx = getResourceId("payeco_keyboardBodyLayout_hx", "id", context);
		/**
		 * The field name and the lookup do not line up here. payecoKeyboardKeyView resolves
		 * "payeco_keyboardKey", while payecoKeyboardKey further down resolves
		 * "payeco_keyboard_key". These are two names and two ids.
		 */
		public static int payecoKeyboardKeyView = getResourceId("payeco_keyboardKey", "id", context);
		public static int payecoKeyboardEditText = getResourceId("payeco_keyboard_editText", "id", context);
		public static int payecoKeyboardEditTextBg = getResourceId("payeco_keyboard_editText_bg", "id", context);
		public static int payecoKeyboardEditTextHx = getResourceId("payeco_keyboard_editText_hx", "id", context);
		public static int payecoKeyboardHx = getResourceId("payeco_keyboard_hx", "id", context);
		public static int payecoKeyboardKey = getResourceId("payeco_keyboard_key", "id", context);
		public static int payecoKeyboardLayout = getResourceId("payeco_keyboardLayout", "id", context);
		public static int payecoKeyboardLayoutHx = getResourceId("payeco_keyboardLayout_hx", "id", context);

		public static int payecoKeyboardMsg = getResourceId("payeco_keyboard_msg", "id", context);
		public static int payecoKeyboardPassword = getResourceId("payeco_keyboard_password", "id", context);
		public static int payecoKeyboardPasswordHx = getResourceId("payeco_keyboard_password_hx", "id", context);
		public static int payecoKeyboardTips = getResourceId("payeco_keyboardTips", "id", context);
		public static int payecoKeyboradCancel = getResourceId("payeco_keyborad_cancel", "id", context);
		public static int payecoLoadingText = getResourceId("payeco_loading_text", "id", context);
		public static int payecoPluginCkbDatetimelayout = getResourceId("payeco_plugin_ckb_datetimelayout", "id",
				context);
		public static int payecoPluginCkbSpinnerlayout = getResourceId("payeco_plugin_ckb_spinnerlayout", "id", context);
		public static int payecoProgressBar = getResourceId("payeco_progressBar", "id", context);
		public static int payecoWaitHttpResDialog = getResourceId("payeco_waitHttpResDialog", "id", context);
		public static int productName = getResourceId("product_name", "id", context);
		public static int productNameTxt = getResourceId("product_name_txt", "id", context);
		public static int queren = getResourceId("queren", "id", context);
		public static int relativeLayout1 = getResourceId("relativeLayout1", "id", context);
		public static int spinerText = getResourceId("spiner_text", "id", context);
		public static int surfaceview = getResourceId("surfaceview", "id", context);
		public static int textView3 = getResourceId("textView3", "id", context);
		public static int textView4 = getResourceId("textView4", "id", context);
		public static int textView5 = getResourceId("textView5", "id", context);
		public static int textView6 = getResourceId("textView6", "id", context);
		/**
		 * Generic names such as "time" here and "title" on the next line match any id of exactly
		 * that name in the package. The lookup has no scope other than package, type and name, so
		 * a view with this id in any layout carries the same value.
		 */
		public static int time = getResourceId("time", "id", context);
		public static int title = getResourceId("title", "id", context);
		public static int tvLoadingWrong = getResourceId("tv_loading_wrong", "id", context);
		public static int tvOfEmpty = getResourceId("tv_of_empty", "id", context);
		public static int tvValidateCodeWord = getResourceId("tv_validate_code_word", "id", context);
		public static int txtInfo = getResourceId("txt_info", "id", context);
		public static int txtInfoMore = getResourceId("txt_info_more", "id", context);
		public static int willPay = getResourceId("will_pay", "id", context);
		public static int willPayTxt = getResourceId("will_pay_txt", "id", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int accountInfoLayout = getResourceId("kg_account_info_layout", "id", context);
		/**
		 * accountInput and account_input further down resolve "kg_account_input". The other
		 * camel-case and snake-case pairs in this group work the same way, with two lookups and
		 * one result. accountName and accountNameText, by contrast, read two different names.
		 */
		public static int accountInput = getResourceId("kg_account_input", "id", context);
		public static int accountName = getResourceId("kg_account_name", "id", context);
		public static int accountNameText = getResourceId("kg_account_name_text", "id", context);
		public static int accountSelect = getResourceId("kg_account_select", "id", context);
		public static int accountText = getResourceId("kg_account_text", "id", context);
		public static int account_input = getResourceId("kg_account_input", "id", context);
		public static int account_layout = getResourceId("kg_account_layout", "id", context);
		public static int account_name_text = getResourceId("kg_account_name_text", "id", context);
		public static int account_text = getResourceId("kg_account_text", "id", context);
		public static int actionText = getResourceId("kg_action_text", "id", context);
		public static int agree_license_checkbox = getResourceId("kg_agree_license_checkbox", "id", context);
		public static int agree_license_text = getResourceId("kg_agree_license_text", "id", context);
		public static int allUserList = getResourceId("kg_all_user_list", "id", context);
		public static int amountEdit = getResourceId("kg_amount_edit", "id", context);
		public static int amountGrid = getResourceId("kg_amount_grid", "id", context);
		public static int amount_input = getResourceId("kg_amount_input", "id", context);
		public static int arrow_icon = getResourceId("kg_arrow_icon", "id", context);
		public static int backButton = getResourceId("kg_back_button", "id", context);
		/**
		 * Resolves "kg_layer_back_image", not a "kg_back_image". The field name leaves out
		 * "layer", so it reads the same id as kgLayerBackImage. backButton on the line above reads
		 * yet another name, "kg_back_button".
		 */
		public static int backImage = getResourceId("kg_layer_back_image", "id", context);
		public static int balanceText = getResourceId("kg_balance_text", "id", context);
		public static int bindEmailButton = getResourceId("kg_bind_email_button", "id", context);
		public static int bindPhoneButton = getResourceId("kg_bind_phone_button", "id", context);
		public static int bindPhoneIcon = getResourceId("kg_bind_phone_icon", "id", context);
		public static int bindPhoneLayout = getResourceId("kg_bind_phone_layout", "id", context);
		public static int bindPhoneView = getResourceId("kg_bind_phone_view", "id", context);
		public static int bind_hint_text = getResourceId("kg_bind_hint_text", "id", context);
		public static int bind_phone_icon = getResourceId("kg_bind_phone_icon", "id", context);
		public static int btn_card_recharge_confirm = getResourceId("kg_btn_card_recharge_confirm", "id", context);
		public static int btn_carrier = getResourceId("kg_btn_carrier", "id", context);
		public static int btn_commit = getResourceId("kg_btn_commit", "id", context);
		public static int btn_exchange_ratio = getResourceId("kg_btn_exchange_ratio", "id", context);
		public static int btn_face_value = getResourceId("kg_btn_face_value", "id", context);
		public static int btn_next_step = getResourceId("kg_btn_next_step", "id", context);
		public static int btn_pay = getResourceId("kg_btn_pay", "id", context);
		public static int btn_phone_bill_submit = getResourceId("kg_btn_phone_bill_submit", "id", context);
		public static int buttonDialogClose = getResourceId("kg_button_dialog_close", "id", context);
		public static int buttonDialogDivider = getResourceId("kg_button_dialog_divider", "id", context);
		public static int buttonDialogFooter = getResourceId("kg_button_dialog_footer", "id", context);
		public static int buttonDialogHeader = getResourceId("kg_button_dialog_header", "id", context);
		public static int buttonDialogTitle = getResourceId("kg_button_dialog_title", "id", context);
		public static int cardAmountButton = getResourceId("kg_card_amount_button", "id", context);
		public static int cardNumberInput = getResourceId("kg_card_number_input", "id", context);
		public static int cardPasswordInput = getResourceId("kg_card_password_input", "id", context);
		public static int cardTypeButton = getResourceId("kg_card_type_button", "id", context);
		public static int changePasswordButton = getResourceId("kg_change_password_button", "id", context);
		public static int chargeHistoryContent = getResourceId("kg_charge_history_content", "id", context);
		public static int chargeHistoryLayout = getResourceId("kg_charge_history_layout", "id", context);
		public static int chargeHistoryList = getResourceId("kg_charge_history_list", "id", context);
		public static int codeCopy = getResourceId("kg_code_copy", "id", context);
		public static int codeDismiss = getResourceId("kg_code_dismiss", "id", context);
		public static int codeInput = getResourceId("kg_code_input", "id", context);
		public static int codeSentText = getResourceId("kg_code_sent_text", "id", context);
		public static int codeSentTip = getResourceId("kg_code_sent_tip", "id", context);
		public static int codeText = getResourceId("kg_code_text", "id", context);
		public static int code_edit = getResourceId("kg_code_edit", "id", context);
		public static int code_error_text = getResourceId("kg_code_error_text", "id", context);
		public static int code_input = getResourceId("kg_code_input", "id", context);
		public static int coin_hint_text = getResourceId("kg_coin_hint_text", "id", context);
		public static int confirmPasswordErrorText = getResourceId("kg_confirm_password_error_text", "id", context);
		public static int confirm_button = getResourceId("kg_confirm_button", "id", context);
		public static int congratsText = getResourceId("kg_congrats_text", "id", context);
		public static int containerLayout = getResourceId("kg_container_layout", "id", context);
		public static int contentLayout = getResourceId("kg_content_layout", "id", context);
		public static int contentText = getResourceId("kg_content_text", "id", context);
		public static int content_layout = getResourceId("kg_content_layout", "id", context);
		public static int content_scroll = getResourceId("kg_content_scroll", "id", context);
		public static int countdownText = getResourceId("kg_countdown_text", "id", context);
		public static int countdown_text = getResourceId("kg_countdown_text", "id", context);
		public static int current_account_text = getResourceId("kg_current_account_text", "id", context);
		public static int customAmountLayout = getResourceId("kg_custom_amount_layout", "id", context);
		/**
		 * Resolves "kg_common_dialog_btn_cancel", the name kgCommonDialogBtnCancel already reads.
		 * It does not read a name built from the field, such as "kg_dialog_btn_cancel", which no
		 * field here looks up.
		 */
		public static int dialogBtnCancel = getResourceId("kg_common_dialog_btn_cancel", "id", context);
		public static int dialogBtnOk = getResourceId("kg_common_dialog_btn_ok", "id", context);
		public static int dialogButtonLayout = getResourceId("kg_dialog_button_layout", "id", context);
		public static int dialogContentLayout = getResourceId("kg_dialog_content_layout", "id", context);
		public static int dialogDetail = getResourceId("kg_dialog_detail", "id", context);
		public static int dialogFooterDivider = getResourceId("kg_dialog_footer_divider", "id", context);
		public static int dialogHeaderView = getResourceId("kg_dialog_header_view", "id", context);
		public static int dialogIcon = getResourceId("kg_dialog_icon", "id", context);
		public static int dialogMessage = getResourceId("kg_dialog_message", "id", context);
		public static int downloadPercentText = getResourceId("kg_download_percent_text", "id", context);
		public static int downloadProgressBar = getResourceId("kg_download_progress_bar", "id", context);
		public static int downloadProgressLayout = getResourceId("kg_download_progress_layout", "id", context);
		public static int downloadRemainTimeText = getResourceId("kg_download_remain_time_text", "id", context);
		public static int downloadSizeText = getResourceId("kg_download_size_text", "id", context);
		public static int downloadSpeedText = getResourceId("kg_download_speed_text", "id", context);
		public static int edit_answer = getResourceId("kg_edit_answer", "id", context);
		public static int edit_custom_amount = getResourceId("kg_edit_custom_amount", "id", context);
		public static int edit_new_password = getResourceId("kg_edit_new_password", "id", context);
		public static int emailInput = getResourceId("kg_email_input", "id", context);
		public static int emailLayout = getResourceId("kg_email_layout", "id", context);
		public static int emailSentContentLayout = getResourceId("kg_email_sent_content_layout", "id", context);
		public static int emailSentTip = getResourceId("kg_email_sent_tip", "id", context);
		public static int emailStatusIcon = getResourceId("kg_email_status_icon", "id", context);
		public static int emailText = getResourceId("kg_email_text", "id", context);
		public static int email_icon = getResourceId("kg_email_icon", "id", context);
		public static int email_layout = getResourceId("kg_email_layout", "id", context);
		public static int email_text = getResourceId("kg_email_text", "id", context);
		public static int emptyPasswordTip = getResourceId("kg_empty_password_tip", "id", context);
		public static int enterGameButton = getResourceId("kg_enter_game_button", "id", context);
		public static int enter_game_button = getResourceId("kg_enter_game_button", "id", context);
		public static int errorText = getResourceId("kg_error_text", "id", context);
		public static int et_card_number = getResourceId("kg_et_card_number", "id", context);
		public static int et_card_password = getResourceId("kg_et_card_password", "id", context);
		public static int exchangeRateButton = getResourceId("kg_exchange_rate_button", "id", context);
		public static int faq_content = getResourceId("kg_faq_content", "id", context);
		public static int faq_list = getResourceId("kg_faq_list", "id", context);
		public static int finish_button = getResourceId("kg_finish_button", "id", context);
		public static int firstErrorTip = getResourceId("kg_first_error_tip", "id", context);
		public static int firstInput = getResourceId("kg_first_input", "id", context);
		public static int fitGridLayout = getResourceId("kg_fit_grid_layout", "id", context);
		public static int fixedAmountText = getResourceId("kg_fixed_amount_text", "id", context);
		public static int float_view_content_grid = getResourceId("kg_float_view_content_grid", "id", context);
		public static int float_view_indicator_image = getResourceId("kg_float_view_indicator_image", "id", context);
		public static int float_view_item_icon = getResourceId("kg_float_view_item_icon", "id", context);
		public static int float_view_item_layout = getResourceId("kg_float_view_item_layout", "id", context);
		public static int float_view_item_red_point = getResourceId("kg_float_view_item_red_point", "id", context);
		public static int float_view_item_title = getResourceId("kg_float_view_item_title", "id", context);
		public static int footerExtraView = getResourceId("kg_footer_extra_view", "id", context);
		public static int footerLoadingLayout = getResourceId("kg_footer_loading_layout", "id", context);
		public static int footerProgress = getResourceId("kg_footer_progress", "id", context);
		public static int footerText = getResourceId("kg_footer_text", "id", context);
		public static int forgotPassword = getResourceId("kg_forgot_password", "id", context);
		public static int forgotPasswordText = getResourceId("kg_forgot_password_text", "id", context);
		public static int forgotPayPasswordText = getResourceId("kg_forgot_pay_password_text", "id", context);
		public static int formLayout = getResourceId("kg_form_layout", "id", context);
		public static int formView = getResourceId("kg_form_view", "id", context);
		public static int form_layout = getResourceId("kg_form_layout", "id", context);
		public static int forum_web_view = getResourceId("kg_forum_web_view", "id", context);
		public static int fragmentContainer = getResourceId("kg_fragment_container", "id", context);
		public static int fragment_container = getResourceId("kg_fragment_container", "id", context);
		public static int gameCenterIcon = getResourceId("kg_game_center_icon", "id", context);
		public static int gameCenterLayout = getResourceId("kg_game_center_layout", "id", context);
		public static int gameForumIcon = getResourceId("kg_game_forum_icon", "id", context);
		public static int game_info_layout = getResourceId("kg_game_info_layout", "id", context);
		public static int game_name_text = getResourceId("kg_game_name_text", "id", context);
		public static int game_order_layout = getResourceId("kg_game_order_layout", "id", context);
		public static int game_order_text = getResourceId("kg_game_order_text", "id", context);
		public static int getCodeButton = getResourceId("kg_get_code_button", "id", context);
		public static int get_code_button = getResourceId("kg_get_code_button", "id", context);
		public static int giftActionButton = getResourceId("kg_gift_action_button", "id", context);
		public static int giftBagIcon = getResourceId("kg_gift_bag_icon", "id", context);
		public static int giftBagLayout = getResourceId("kg_gift_bag_layout", "id", context);
		public static int giftBagLinkLine = getResourceId("kg_gift_bag_link_line", "id", context);
		public static int giftContainer = getResourceId("kg_gift_container", "id", context);
		public static int giftContentText = getResourceId("kg_gift_content_text", "id", context);
		public static int giftExpandIcon = getResourceId("kg_gift_expand_icon", "id", context);
		public static int giftIcon = getResourceId("kg_gift_icon", "id", context);
		public static int giftNameText = getResourceId("kg_gift_name_text", "id", context);
		public static int giftProgressBar = getResourceId("kg_gift_progress_bar", "id", context);
		public static int giftProgressText = getResourceId("kg_gift_progress_text", "id", context);
		public static int giftReceivedCountText = getResourceId("kg_gift_received_count_text", "id", context);
		public static int giftReceivedText = getResourceId("kg_gift_received_text", "id", context);
		public static int giftViewHolderTag = getResourceId("kg_gift_view_holder_tag", "id", context);
		public static int gift_bag_view_pager = getResourceId("kg_gift_bag_view_pager", "id", context);
		public static int grid_amount = getResourceId("kg_grid_amount", "id", context);
		public static int grid_layout = getResourceId("kg_grid_layout", "id", context);
		public static int guestLayout = getResourceId("kg_guest_layout", "id", context);
		public static int gv_amount = getResourceId("kg_gv_amount", "id", context);
		public static int headIcon = getResourceId("kg_head_icon", "id", context);
		public static int headIconView = getResourceId("kg_head_icon_view", "id", context);
		public static int headLayout = getResourceId("kg_head_layout", "id", context);
		public static int helpImage = getResourceId("kg_help_image", "id", context);
		public static int help_menu_item_icon = getResourceId("kg_help_menu_item_icon", "id", context);
		public static int help_menu_item_name = getResourceId("kg_help_menu_item_name", "id", context);
		public static int help_menu_list = getResourceId("kg_help_menu_list", "id", context);
		public static int hintText = getResourceId("kg_hint_text", "id", context);
		public static int hotline_layout = getResourceId("kg_hotline_layout", "id", context);
		public static int identityIcon = getResourceId("kg_identity_icon", "id", context);
		public static int identityStatusIcon = getResourceId("kg_identity_status_icon", "id", context);
		public static int identity_icon = getResourceId("kg_identity_icon", "id", context);
		public static int imageView = getResourceId("kg_image_view", "id", context);
		public static int infoBtn = getResourceId("kg_info_btn", "id", context);
		public static int infoDivider = getResourceId("kg_info_divider", "id", context);
		public static int infoItem = getResourceId("kg_info_item", "id", context);
		public static int infoLayout = getResourceId("kg_info_layout", "id", context);
		public static int infoTitle = getResourceId("kg_info_title", "id", context);
		public static int infoTitleDetail = getResourceId("kg_info_title_detail", "id", context);
		public static int infoTitleSub = getResourceId("kg_info_title_sub", "id", context);
		public static int installLayout = getResourceId("kg_install_layout", "id", context);
		/**
		 * "kg_iv_close" is resolved by kgIvClose, by this field and by kg_iv_close further down:
		 * three fields, one id.
		 */
		public static int ivClose = getResourceId("kg_iv_close", "id", context);
		public static int kg_account_change_text = getResourceId("kg_account_change_text", "id", context);
		public static int kg_account_tips = getResourceId("kg_account_tips", "id", context);
		public static int kg_album_text = getResourceId("kg_album_text", "id", context);
		/**
		 * kg_all_user_list and kg_amount_grid repeat lookups that allUserList and amountGrid
		 * already make; two fields per name, one value each.
		 */
		public static int kg_all_user_list = getResourceId("kg_all_user_list", "id", context);
		public static int kg_amount_grid = getResourceId("kg_amount_grid", "id", context);
		public static int kg_cancel_modify_text = getResourceId("kg_cancel_modify_text", "id", context);
		public static int kg_common_dialog_btn_cancel = getResourceId("kg_common_dialog_btn_cancel", "id", context);
		public static int kg_common_dialog_btn_ok = getResourceId("kg_common_dialog_btn_ok", "id", context);
		public static int kg_common_list = getResourceId("kg_common_list", "id", context);
		public static int kg_custom_input = getResourceId("kg_custom_input", "id", context);
		public static int kg_custom_tipslayout = getResourceId("kg_custom_tipslayout", "id", context);
		public static int kg_custom_toggle = getResourceId("kg_custom_toggle", "id", context);
		public static int kg_dialog_button_bar = getResourceId("kg_dialog_button_bar", "id", context);
		public static int kg_dialog_content_bar = getResourceId("kg_dialog_content_bar", "id", context);
		public static int kg_dialog_root_layout = getResourceId("kg_dialog_root_layout", "id", context);
		public static int kg_dialog_title = getResourceId("kg_dialog_title", "id", context);
		public static int kg_forget_pay_password_text = getResourceId("kg_forget_pay_password_text", "id", context);
		public static int kg_group_custom_input = getResourceId("kg_group_custom_input", "id", context);
		public static int kg_image_recommend = getResourceId("kg_image_recommend", "id", context);
		public static int kg_iv_close = getResourceId("kg_iv_close", "id", context);
		public static int kg_loading_image = getResourceId("kg_loading_image", "id", context);
		public static int kg_loading_message = getResourceId("kg_loading_message", "id", context);
		public static int kg_loading_view = getResourceId("kg_loading_view", "id", context);
		public static int kg_mode_grid = getResourceId("kg_mode_grid", "id", context);
		public static int kg_money_num = getResourceId("kg_money_num", "id", context);
		public static int kg_option_item_check = getResourceId("kg_option_item_check", "id", context);
		public static int kg_option_item_text = getResourceId("kg_option_item_text", "id", context);
		public static int kg_pay_account_text = getResourceId("kg_pay_account_text", "id", context);
		public static int kg_pay_close_btn = getResourceId("kg_pay_close_btn", "id", context);
		public static int kg_pay_desc_text = getResourceId("kg_pay_desc_text", "id", context);
		public static int kg_pay_error_text = getResourceId("kg_pay_error_text", "id", context);
		public static int kg_pay_input_layout = getResourceId("kg_pay_input_layout", "id", context);
		public static int kg_pay_now = getResourceId("kg_pay_now", "id", context);
		public static int kg_pay_password_input = getResourceId("kg_pay_password_input", "id", context);
		public static int kg_preset_amount_layout = getResourceId("kg_preset_amount_layout", "id", context);
		public static int kg_recharge_gain_text = getResourceId("kg_recharge_gain_text", "id", context);
		public static int kg_recharge_kind_text = getResourceId("kg_recharge_kind_text", "id", context);
		public static int kg_recharge_recommend_item_layout = getResourceId("kg_recharge_recommend_item_layout", "id", context);
		public static int kg_recharge_recommend_layout = getResourceId("kg_recharge_recommend_layout", "id", context);
		public static int kg_recharge_value_text = getResourceId("kg_recharge_value_text", "id", context);
		public static int kg_take_photo_text = getResourceId("kg_take_photo_text", "id", context);
		public static int kg_tv_coin_num_hint = getResourceId("kg_tv_coin_num_hint", "id", context);
		public static int kg_tv_recharge_recommend_num = getResourceId("kg_tv_recharge_recommend_num", "id", context);
		public static int kg_verify_id_error = getResourceId("kg_verify_id_error", "id", context);
		public static int kg_verify_id_input = getResourceId("kg_verify_id_input", "id", context);
		public static int kg_verify_name_error = getResourceId("kg_verify_name_error", "id", context);
		public static int kg_verify_name_input = getResourceId("kg_verify_name_input", "id", context);
		public static int kg_verify_password_error = getResourceId("kg_verify_password_error", "id", context);
		public static int kg_verify_password_input = getResourceId("kg_verify_password_input", "id", context);
		public static int kubiNumText = getResourceId("kg_kubi_num_text", "id", context);
		public static int kubi_balance_text = getResourceId("kg_kubi_balance_text", "id", context);
		public static int kubi_recharge_text = getResourceId("kg_kubi_recharge_text", "id", context);
		public static int kubi_remain_text = getResourceId("kg_kubi_remain_text", "id", context);
		public static int layout_amount_select = getResourceId("kg_layout_amount_select", "id", context);
		public static int layout_answer_question = getResourceId("kg_layout_answer_question", "id", context);
		public static int layout_custom_amount = getResourceId("kg_layout_custom_amount", "id", context);
		public static int layout_loading = getResourceId("kg_layout_loading", "id", context);
		public static int layout_new_password = getResourceId("kg_layout_new_password", "id", context);
		public static int leftLine = getResourceId("kg_left_line", "id", context);
		public static int leftView = getResourceId("kg_left_view", "id", context);
		public static int left_tab_button = getResourceId("kg_left_tab_button", "id", context);
		public static int link_text = getResourceId("kg_link_text", "id", context);
		public static int load_more_text = getResourceId("kg_load_more_text", "id", context);
		public static int loadingLayout = getResourceId("kg_loading_layout", "id", context);
		public static int loadingView = getResourceId("kg_loading_view", "id", context);
		public static int loading_view = getResourceId("kg_loading_view", "id", context);
		public static int loggedInLayout = getResourceId("kg_logged_in_layout", "id", context);
		public static int loginButton = getResourceId("kg_login_button", "id", context);
		public static int loginForm = getResourceId("kg_login_form", "id", context);
		public static int loginLayout = getResourceId("kg_login_layout", "id", context);
		public static int loginPasswordInput = getResourceId("kg_login_password_input", "id", context);
		public static int loginScrollView = getResourceId("kg_login_scroll_view", "id", context);
		public static int login_password_edit = getResourceId("kg_login_password_edit", "id", context);
		public static int mailLayout = getResourceId("kg_mail_layout", "id", context);
		public static int messageClickArea = getResourceId("kg_message_click_area", "id", context);
		public static int messageContent = getResourceId("kg_message_content", "id", context);
		public static int messageContentLayout = getResourceId("kg_message_content_layout", "id", context);
		public static int messageContentText = getResourceId("kg_message_content_text", "id", context);
		public static int messageDeleteButton = getResourceId("kg_message_delete_button", "id", context);
		public static int messageLayout = getResourceId("kg_message_layout", "id", context);
		public static int messageListContainer = getResourceId("kg_message_list_container", "id", context);
		public static int messageListView = getResourceId("kg_message_list_view", "id", context);
		public static int messageStatusIcon = getResourceId("kg_message_status_icon", "id", context);
		public static int messageText = getResourceId("kg_message_text", "id", context);
		public static int messageTime = getResourceId("kg_message_time", "id", context);
		public static int messageTitle = getResourceId("kg_message_title", "id", context);
		public static int messageTitleText = getResourceId("kg_message_title_text", "id", context);
		public static int mobile_layout = getResourceId("kg_mobile_layout", "id", context);
		public static int modeBottomDivider = getResourceId("kg_mode_bottom_divider", "id", context);
		public static int modeCheckIcon = getResourceId("kg_mode_check_icon", "id", context);
		public static int modeContainer = getResourceId("kg_mode_container", "id", context);
		public static int modeIcon = getResourceId("kg_mode_icon", "id", context);
		public static int modeLabel = getResourceId("kg_mode_label", "id", context);
		public static int modeStatusText = getResourceId("kg_mode_status_text", "id", context);
		public static int modeTopDivider = getResourceId("kg_mode_top_divider", "id", context);
		public static int moneyText = getResourceId("kg_money_text", "id", context);
		public static int newPasswordErrorText = getResourceId("kg_new_password_error_text", "id", context);
		public static int newPasswordInput = getResourceId("kg_new_password_input", "id", context);
		public static int next_button = getResourceId("kg_next_button", "id", context);
		public static int next_step_button = getResourceId("kg_next_step_button", "id", context);
		public static int nicknameLayout = getResourceId("kg_nickname_layout", "id", context);
		public static int nicknameText = getResourceId("kg_nickname_text", "id", context);
		public static int noBalanceView = getResourceId("kg_no_balance_view", "id", context);
		public static int oldPasswordErrorText = getResourceId("kg_old_password_error_text", "id", context);
		public static int oldPasswordInput = getResourceId("kg_old_password_input", "id", context);
		public static int order_layout = getResourceId("kg_order_layout", "id", context);
		public static int order_value_text = getResourceId("kg_order_value_text", "id", context);
		public static int otherAmountTip = getResourceId("kg_other_amount_tip", "id", context);
		public static int other_pay_text = getResourceId("kg_other_pay_text", "id", context);
		public static int other_recharge_value_text = getResourceId("kg_other_recharge_value_text", "id", context);
		public static int passwordErrorText = getResourceId("kg_password_error_text", "id", context);
		public static int passwordFormLayout = getResourceId("kg_password_form_layout", "id", context);
		public static int passwordHintText = getResourceId("kg_password_hint_text", "id", context);
		public static int passwordInput = getResourceId("kg_password_input", "id", context);
		public static int passwordResultLayout = getResourceId("kg_password_result_layout", "id", context);
		public static int passwordText = getResourceId("kg_password_text", "id", context);
		public static int passwordView = getResourceId("kg_password_view", "id", context);
		public static int password_clear = getResourceId("kg_password_clear", "id", context);
		public static int password_edit = getResourceId("kg_password_edit", "id", context);
		public static int password_error_tips = getResourceId("kg_password_error_tips", "id", context);
		public static int password_input = getResourceId("kg_password_input", "id", context);
		public static int password_layout = getResourceId("kg_password_layout", "id", context);
		public static int payPasswordView = getResourceId("kg_pay_password_view", "id", context);
		public static int payRecordBottomLine = getResourceId("kg_pay_record_bottom_line", "id", context);
		public static int payRecordContent = getResourceId("kg_pay_record_content", "id", context);
		public static int payRecordTitle = getResourceId("kg_pay_record_title", "id", context);
		public static int payRecordType = getResourceId("kg_pay_record_type", "id", context);
		public static int pay_method_layout = getResourceId("kg_pay_method_layout", "id", context);
		public static int pay_password_edit = getResourceId("kg_pay_password_edit", "id", context);
		public static int pay_type_text = getResourceId("kg_pay_type_text", "id", context);
		public static int pay_value_text = getResourceId("kg_pay_value_text", "id", context);
		public static int paymentHintLayout = getResourceId("kg_payment_hint_layout", "id", context);
		public static int phoneInput = getResourceId("kg_phone_input", "id", context);
		public static int phoneLayout = getResourceId("kg_phone_layout", "id", context);
		public static int phoneStatusIcon = getResourceId("kg_phone_status_icon", "id", context);
		public static int phoneText = getResourceId("kg_phone_text", "id", context);
		public static int phone_edit = getResourceId("kg_phone_edit", "id", context);
		public static int phone_error_text = getResourceId("kg_phone_error_text", "id", context);
		public static int phone_hint_text = getResourceId("kg_phone_hint_text", "id", context);
		public static int phone_info_layout = getResourceId("kg_phone_info_layout", "id", context);
		public static int phone_input = getResourceId("kg_phone_input", "id", context);
		public static int phone_text = getResourceId("kg_phone_text", "id", context);
		public static int preferential_arrow_image = getResourceId("kg_preferential_arrow_image", "id", context);
		public static int preferential_detail_text = getResourceId("kg_preferential_detail_text", "id", context);
		public static int preferential_layout = getResourceId("kg_preferential_layout", "id", context);
		public static int preferential_title_text = getResourceId("kg_preferential_title_text", "id", context);
		public static int qqGroupImage = getResourceId("kg_qq_group_image", "id", context);
		public static int qq_group_image = getResourceId("kg_qq_group_image", "id", context);
		public static int queryButton = getResourceId("kg_query_button", "id", context);
		public static int questionStatusIcon = getResourceId("kg_question_status_icon", "id", context);
		public static int question_icon = getResourceId("kg_question_icon", "id", context);
		public static int question_layout = getResourceId("kg_question_layout", "id", context);
		public static int ratio_tips_text = getResourceId("kg_ratio_tips_text", "id", context);
		public static int realNameLayout = getResourceId("kg_real_name_layout", "id", context);
		public static int realNameStatus = getResourceId("kg_real_name_status", "id", context);
		public static int realNameText = getResourceId("kg_real_name_text", "id", context);
		public static int rechargeLayout = getResourceId("kg_recharge_layout", "id", context);
		public static int rechargeNoKubiButton = getResourceId("kg_recharge_no_kubi_button", "id", context);
		public static int recharge_fragment_container = getResourceId("kg_recharge_fragment_container", "id", context);
		public static int recharge_success_text = getResourceId("kg_recharge_success_text", "id", context);
		public static int recommend_anchor_view = getResourceId("kg_recommend_anchor_view", "id", context);
		public static int recommend_username_button = getResourceId("kg_recommend_username_button", "id", context);
		public static int recommend_username_close = getResourceId("kg_recommend_username_close", "id", context);
		public static int recommend_username_list = getResourceId("kg_recommend_username_list", "id", context);
		public static int recommend_username_text = getResourceId("kg_recommend_username_text", "id", context);
		public static int red_point_image = getResourceId("kg_red_point_image", "id", context);
		public static int registerBackButton = getResourceId("kg_register_back_button", "id", context);
		public static int registerButton = getResourceId("kg_register_button", "id", context);
		public static int registerConfirmButton = getResourceId("kg_register_confirm_button", "id", context);
		public static int registerLayout = getResourceId("kg_register_layout", "id", context);
		public static int registerLoadingView = getResourceId("kg_register_loading_view", "id", context);
		public static int registerNewPasswordInput = getResourceId("kg_register_new_password_input", "id", context);
		public static int registerPasswordText = getResourceId("kg_register_password_text", "id", context);
		public static int registerPhoneText = getResourceId("kg_register_phone_text", "id", context);
		public static int registerResultText = getResourceId("kg_register_result_text", "id", context);
		public static int registerSuccessScroll = getResourceId("kg_register_success_scroll", "id", context);
		public static int register_button = getResourceId("kg_register_button", "id", context);
		public static int register_by_account_text = getResourceId("kg_register_by_account_text", "id", context);
		public static int register_by_phone_text = getResourceId("kg_register_by_phone_text", "id", context);
		public static int register_input_layout = getResourceId("kg_register_input_layout", "id", context);
		public static int register_scroll_view = getResourceId("kg_register_scroll_view", "id", context);
		public static int register_success_layout = getResourceId("kg_register_success_layout", "id", context);
		public static int resend_hint_text = getResourceId("kg_resend_hint_text", "id", context);
		public static int resultView = getResourceId("kg_result_view", "id", context);
		public static int rightImage = getResourceId("kg_layer_right_image", "id", context);
		public static int rightLine = getResourceId("kg_right_line", "id", context);
		public static int rightView = getResourceId("kg_right_view", "id", context);
		public static int right_tab_button = getResourceId("kg_right_tab_button", "id", context);
		public static int scrollView = getResourceId("kg_scroll_view", "id", context);
		public static int scroll_view = getResourceId("kg_scroll_view", "id", context);
		public static int secondErrorTip = getResourceId("kg_second_error_tip", "id", context);
		public static int secondInput = getResourceId("kg_second_input", "id", context);
		public static int securityEmailIcon = getResourceId("kg_security_email_icon", "id", context);
		public static int securityEmailView = getResourceId("kg_security_email_view", "id", context);
		public static int securityPhone = getResourceId("kg_security_phone", "id", context);
		public static int securityQuestionIcon = getResourceId("kg_security_question_icon", "id", context);
		public static int securityQuestionView = getResourceId("kg_security_question_view", "id", context);
		public static int securityScoreLabel = getResourceId("kg_security_score_label", "id", context);
		public static int securityScoreText = getResourceId("kg_security_score_text", "id", context);
		public static int securityTipCheckBox = getResourceId("kg_security_tip_check_box", "id", context);
		public static int security_confirm_button = getResourceId("kg_security_confirm_button", "id", context);
		public static int security_container = getResourceId("kg_security_container", "id", context);
		public static int security_layout = getResourceId("kg_security_layout", "id", context);
		public static int security_question_account = getResourceId("kg_security_question_account", "id", context);
		public static int security_question_answer = getResourceId("kg_security_question_answer", "id", context);
		public static int security_question_arrow = getResourceId("kg_security_question_arrow", "id", context);
		public static int security_question_form = getResourceId("kg_security_question_form", "id", context);
		public static int security_question_loading = getResourceId("kg_security_question_loading", "id", context);
		public static int security_question_password = getResourceId("kg_security_question_password", "id", context);
		public static int security_question_submit = getResourceId("kg_security_question_submit", "id", context);
		public static int security_question_text = getResourceId("kg_security_question_text", "id", context);
		public static int security_score_text = getResourceId("kg_security_score_text", "id", context);
		public static int sendCode = getResourceId("kg_send_code", "id", context);
		public static int sendCodeButton = getResourceId("kg_send_code_button", "id", context);
		public static int send_code_button = getResourceId("kg_send_code_button", "id", context);
		public static int serviceQq = getResourceId("kg_service_qq", "id", context);
		public static int serviceTel = getResourceId("kg_service_tel", "id", context);
		public static int service_phone_text = getResourceId("kg_service_phone_text", "id", context);
		public static int service_qq_text = getResourceId("kg_service_qq_text", "id", context);
		public static int setLoginPsdIcon = getResourceId("kg_set_login_psd_icon", "id", context);
		public static int setLoginPsdLayout = getResourceId("kg_set_login_psd_layout", "id", context);
		public static int setLoginPsdLine = getResourceId("kg_set_login_psd_line", "id", context);
		public static int set_login_psd_back = getResourceId("kg_set_login_psd_back", "id", context);
		public static int set_login_psd_confirm_error = getResourceId("kg_set_login_psd_confirm_error", "id", context);
		public static int set_login_psd_confirm_input = getResourceId("kg_set_login_psd_confirm_input", "id", context);
		public static int set_login_psd_error = getResourceId("kg_set_login_psd_error", "id", context);
		public static int set_login_psd_form = getResourceId("kg_set_login_psd_form", "id", context);
		public static int set_login_psd_input = getResourceId("kg_set_login_psd_input", "id", context);
		public static int set_login_psd_loading = getResourceId("kg_set_login_psd_loading", "id", context);
		public static int set_login_psd_ok = getResourceId("kg_set_login_psd_ok", "id", context);
		public static int set_login_psd_success = getResourceId("kg_set_login_psd_success", "id", context);
		public static int set_login_psd_tip = getResourceId("kg_set_login_psd_tip", "id", context);
		public static int set_password_hint_layout = getResourceId("kg_set_password_hint_layout", "id", context);
		public static int show_security_info_checkbox = getResourceId("kg_show_security_info_checkbox", "id", context);
		public static int skip_button = getResourceId("kg_skip_button", "id", context);
		public static int smsTimesText = getResourceId("kg_sms_times_text", "id", context);
		public static int statusImage = getResourceId("kg_status_image", "id", context);
		public static int step_icon = getResourceId("kg_step_icon", "id", context);
		public static int step_layout = getResourceId("kg_step_layout", "id", context);
		public static int submitButton = getResourceId("kg_submit_button", "id", context);
		public static int submitLayout = getResourceId("kg_submit_layout", "id", context);
		public static int submit_button = getResourceId("kg_submit_button", "id", context);
		public static int successImage = getResourceId("kg_success_image", "id", context);
		public static int successLayout = getResourceId("kg_success_layout", "id", context);
		public static int successText = getResourceId("kg_success_text", "id", context);
		public static int success_icon = getResourceId("kg_success_icon", "id", context);
		public static int success_layout = getResourceId("kg_success_layout", "id", context);
		public static int success_text = getResourceId("kg_success_text", "id", context);
		public static int switchAccountLayout = getResourceId("kg_switch_account_layout", "id", context);
		public static int tab_cursor_image = getResourceId("kg_tab_cursor_image", "id", context);
		public static int tab_radio_group = getResourceId("kg_tab_radio_group", "id", context);
		public static int text_account = getResourceId("kg_text_account", "id", context);
		public static int text_custom_amount = getResourceId("kg_text_custom_amount", "id", context);
		public static int text_password_error = getResourceId("kg_text_password_error", "id", context);
		public static int text_payment = getResourceId("kg_text_payment", "id", context);
		public static int text_question = getResourceId("kg_text_question", "id", context);
		public static int thirdInput = getResourceId("kg_third_input", "id", context);
		public static int timeText = getResourceId("kg_time_text", "id", context);
		public static int tipText = getResourceId("kg_tip_text", "id", context);
		public static int tipsLayout = getResourceId("kg_tips_layout", "id", context);
		/**
		 * tipsLayout and tips_layout both read "kg_tips_layout", the name kgTipsLayout already
		 * reads. tips_text on the next line is a separate name.
		 */
		public static int tips_layout = getResourceId("kg_tips_layout", "id", context);
		public static int tips_text = getResourceId("kg_tips_text", "id", context);
		public static int titleBar = getResourceId("kg_title_bar", "id", context);
		/**
		 * titleText reads "kg_layer_title_text", shared with kgLayerTitleText. titleBar above it
		 * reads "kg_title_bar", which is not the "kg_common_title_bar" that kgCommonTitleBar
		 * reads.
		 */
		public static int titleText = getResourceId("kg_layer_title_text", "id", context);
		public static int topicTipsLayout = getResourceId("kg_topic_tips_layout", "id", context);
		public static int topicWebView = getResourceId("kg_topic_web_view", "id", context);
		public static int tv_card_tips = getResourceId("kg_tv_card_tips", "id", context);
		public static int tv_recharge_desc = getResourceId("kg_tv_recharge_desc", "id", context);
		public static int tv_select_amount_title = getResourceId("kg_tv_select_amount_title", "id", context);
		public static int unboundTip = getResourceId("kg_unbound_tip", "id", context);
		public static int unreadCountText = getResourceId("kg_unread_count_text", "id", context);
		public static int updateActionButton = getResourceId("kg_update_action_button", "id", context);
		public static int updateBanner = getResourceId("kg_update_banner", "id", context);
		public static int updateMessageText = getResourceId("kg_update_message_text", "id", context);
		public static int updatePanel = getResourceId("kg_update_panel", "id", context);
		public static int updateTitleText = getResourceId("kg_update_title_text", "id", context);
		public static int userCenterIcon = getResourceId("kg_user_center_icon", "id", context);
		public static int userInfoLayout = getResourceId("kg_user_info_layout", "id", context);
		public static int userItemChecked = getResourceId("kg_user_item_checked", "id", context);
		public static int userItemDelete = getResourceId("kg_user_item_delete", "id", context);
		public static int userItemName = getResourceId("kg_user_item_name", "id", context);
		public static int userListEdit = getResourceId("kg_user_list_edit", "id", context);
		public static int user_name_text = getResourceId("kg_user_name_text", "id", context);
		public static int username_clear = getResourceId("kg_username_clear", "id", context);
		public static int username_edit = getResourceId("kg_username_edit", "id", context);
		public static int username_error_tips = getResourceId("kg_username_error_tips", "id", context);
		public static int vipActionText = getResourceId("kg_vip_action_text", "id", context);
		public static int vipCloseBtn = getResourceId("kg_vip_close_btn", "id", context);
		public static int vipCopyBtn = getResourceId("kg_vip_copy_btn", "id", context);
		public static int vipDivider = getResourceId("kg_vip_divider", "id", context);
		public static int vipGirlImage = getResourceId("kg_vip_girl_image", "id", context);
		public static int vipIcon = getResourceId("kg_vip_icon", "id", context);
		public static int vipIconView = getResourceId("kg_vip_icon_view", "id", context);
		/**
		 * vipImage reads "kg_layer_vip_image", as kgLayerVipImage does. vipIcon and vipIconView
		 * beside it are two other names.
		 */
		public static int vipImage = getResourceId("kg_layer_vip_image", "id", context);
		public static int vipItemLayout = getResourceId("kg_vip_item_layout", "id", context);
		public static int vipList = getResourceId("kg_vip_list", "id", context);
		public static int vipPager = getResourceId("kg_vip_pager", "id", context);
		public static int vipPointLayout = getResourceId("kg_vip_point_layout", "id", context);
		public static int vipQq = getResourceId("kg_vip_qq", "id", context);
		public static int vipTitle = getResourceId("kg_vip_title", "id", context);
		public static int webView = getResourceId("kg_web_view", "id", context);
		public static int webViewContainer = getResourceId("kg_web_view_container", "id", context);
		public static int welcomeText = getResourceId("kg_welcome_text", "id", context);
		public static int youbiLayout = getResourceId("kg_youbi_layout", "id", context);
		/**
		 * Last id lookup; IdRes finishes initializing here. A failure anywhere above would have
		 * left the whole class unusable, not just the fields after it.
		 */
		public static int youbiRatioText = getResourceId("kg_youbi_ratio_text", "id", context);
	}

	/**
	 * Holds layout IDs, typically passed to LayoutInflater.inflate or Activity.setContentView.
	 * Both throw Resources.NotFoundException for 0. A layout name missing from the app therefore
	 * fails when something tries to inflate it, not at class initialization, where the field is
	 * just 0.
	 */
	public static final class LayoutRes {
		/**
		 * As with the other holders, constructing one initializes the class first if needed, and
		 * that performs every layout lookup below.
		 */
		public LayoutRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * "alert_dialog" has no kg_ prefix. The lookup returns whichever layout of that name is in
		 * the package. A package holds one ID per name and type.
		 */
		public static int alertDialog = getResourceId("alert_dialog", "layout", context);
		public static int kgAcitvityUserCenter = getResourceId("kg_acitvity_user_center", "layout", context);
		/**
		 * The "_land" name is a separate layout with its own ID. A layout-land directory variant,
		 * by contrast, shares its portrait counterpart's ID. Code choosing between
		 * kgAcitvityUserCenter and this field must make that choice itself; the resource system
		 * does not switch between differently named layouts.
		 */
		public static int kgAcitvityUserCenterLand = getResourceId("kg_acitvity_user_center_land", "layout", context);
		public static int kgActivityChargeHistory = getResourceId("kg_activity_charge_history", "layout", context);
		public static int kgActivityForceUpdate = getResourceId("kg_activity_force_update", "layout", context);
		public static int kgActivityGameForum = getResourceId("kg_activity_game_forum", "layout", context);
		public static int kgActivityGamecenter = getResourceId("kg_activity_gamecenter", "layout", context);
		public static int kgActivityGetBackPassword = getResourceId("kg_activity_get_back_password", "layout", context);
		/**
		 * The wrapped second line only carries the Context argument. This "_land" layout pairs
		 * with kgActivityGetBackPassword above as two independent lookups, and either can be 0
		 * without the other.
		 */
		public static int kgActivityGetBackPasswordLand = getResourceId("kg_activity_get_back_password_land", "layout",
				context);

		public static int kgActivityGiftBagLayout = getResourceId("kg_activity_gift_bag_layout", "layout", context);
		public static int kgActivityKubiRechargeSuccess = getResourceId("kg_activity_kubi_recharge_success", "layout",
				context);
		public static int kgActivityKubiRechargeSuccessLand = getResourceId("kg_activity_kubi_recharge_success_land",
				"layout", context);
		public static int kgActivityKubiRechargeUnion = getResourceId("kg_activity_kubi_recharge_union", "layout",
				context);
		public static int kgActivityMessageDetail = getResourceId("kg_activity_message_detail", "layout", context);
		public static int kgActivityMessageList = getResourceId("kg_activity_message_list", "layout", context);
		public static int kgActivityModifyUserPassword = getResourceId("kg_activity_modify_user_password", "layout",
				context);
		public static int kgActivityModifyUserPasswordLand = getResourceId("kg_activity_modify_user_password_land",
				"layout", context);
		public static int kgActivityNoKubiRecharge = getResourceId("kg_activity_no_kubi_recharge", "layout", context);
		public static int kgActivityNoKubiRechargeLand = getResourceId("kg_activity_no_kubi_recharge_land", "layout",
				context);
		public static int kgActivityNotEnoughKubiRecharge = getResourceId("kg_activity_not_enough_kubi_recharge",
				"layout", context);
		public static int kgActivityNotEnoughKubiRechargeLand = getResourceId(
				"kg_activity_not_enough_kubi_recharge_land", "layout", context);
		public static int kgActivityResetPassword = getResourceId("kg_activity_reset_password", "layout", context);

		public static int kgActivitySdkCommon = getResourceId("kg_activity_sdk_common", "layout", context);
		public static int kgActivityTopic = getResourceId("kg_activity_topic", "layout", context);
		public static int kgActivityUserInfo = getResourceId("kg_activity_user_info", "layout", context);
		public static int kgActivityUserInfoLand = getResourceId("kg_activity_user_info_land", "layout", context);
		public static int kgAllUserDialog = getResourceId("kg_all_user_dialog", "layout", context);
		public static int kgAllUserItem = getResourceId("kg_all_user_item", "layout", context);
		/**
		 * "kg_can_add_content_view_dialog" resolves like any other layout name. Nothing here
		 * checks what the layout contains; only that a layout of that name exists, through a
		 * non-zero ID.
		 */
		public static int kgCanAddContentViewDialog = getResourceId("kg_can_add_content_view_dialog", "layout",
				context);

		public static int kgCardMoneyCell = getResourceId("kg_card_money_cell", "layout", context);
		public static int kgChargeActivityLand = getResourceId("kg_charge_activity_land", "layout", context);
		public static int kgCommonDialog = getResourceId("kg_common_dialog", "layout", context);
		public static int kgCommonDialogBottomBar = getResourceId("kg_common_dialog_bottom_bar", "layout", context);
		public static int kgCommonDialogButton = getResourceId("kg_common_dialog_button", "layout", context);
		public static int kgCommonDialogTitle = getResourceId("kg_common_dialog_title", "layout", context);
		public static int kgCommonListview = getResourceId("kg_common_listview", "layout", context);
		public static int kgCommonRechargePreferentialBar = getResourceId("kg_common_recharge_preferential_bar",
				"layout", context);
		public static int kgCommonRechargePreferentialBarLand = getResourceId(
				"kg_common_recharge_preferential_bar_land", "layout", context);
		public static int kgCommonTipsBar = getResourceId("kg_common_tips_bar", "layout", context);
		public static int kgCommonTipsBarLand = getResourceId("kg_common_tips_bar_land", "layout", context);
		public static int kgCommonTitleBar = getResourceId("kg_common_title_bar", "layout", context);
		public static int kgConfirmDialog = getResourceId("kg_confirm_dialog", "layout", context);
		public static int kgDialogIdentitySet = getResourceId("kg_dialog_identity_set", "layout", context);
		public static int kgDialogInputPayPasswd = getResourceId("kg_dialog_input_pay_passwd", "layout", context);
		public static int kgDialogModifyUserPhoto = getResourceId("kg_dialog_modify_user_photo", "layout", context);
		public static int kgDialogVipLayout = getResourceId("kg_dialog_vip_layout", "layout", context);
		public static int kgDialogVipLayoutPortrait = getResourceId("kg_dialog_vip_layout_portrait", "layout", context);
		public static int kgDialogVipQqListItem = getResourceId("kg_dialog_vip_qq_list_item", "layout", context);
		public static int kgExitGiftBagDialog = getResourceId("kg_exit_gift_bag_dialog", "layout", context);

		public static int kgFloatviewContent = getResourceId("kg_floatview_content", "layout", context);
		public static int kgFloatviewContentGridItem = getResourceId("kg_floatview_content_grid_item", "layout",
				context);
		public static int kgFloatviewIndicator = getResourceId("kg_floatview_indicator", "layout", context);
		public static int kgFragmentAccountSecurityLand = getResourceId("kg_fragment_account_security_land", "layout",
				context);
		public static int kgFragmentAccountSecurityPortrait = getResourceId("kg_fragment_account_security_portrait",
				"layout", context);
		public static int kgFragmentAddPassword = getResourceId("kg_fragment_add_password", "layout", context);
		public static int kgFragmentBindPhone = getResourceId("kg_fragment_bind_phone", "layout", context);
		public static int kgFragmentCheckRechargeResult = getResourceId("kg_fragment_check_recharge_result", "layout",
				context);
		public static int kgFragmentFaqDetail = getResourceId("kg_fragment_faq_detail", "layout", context);
		public static int kgFragmentFaqList = getResourceId("kg_fragment_faq_list", "layout", context);
		public static int kgFragmentGetBackPasswordByEmail = getResourceId("kg_fragment_get_back_password_by_email",
				"layout", context);
		/**
		 * The get-back-password fragments come in three pairs, by email, phone and problem, each
		 * with a "_land" twin. That is six lookups, each able to return 0 on its own.
		 */
		public static int kgFragmentGetBackPasswordByEmailLand = getResourceId("kg_fragment_get_back_password_by_email_land",
				"layout", context);
		public static int kgFragmentGetBackPasswordByPhone = getResourceId("kg_fragment_get_back_password_by_phone",
				"layout", context);
		public static int kgFragmentGetBackPasswordByPhoneLand = getResourceId("kg_fragment_get_back_password_by_phone_land",
				"layout", context);
		public static int kgFragmentGetBackPasswordByProblem = getResourceId("kg_fragment_get_back_password_by_problem",
				"layout", context);
		public static int kgFragmentGetBackPasswordByProblemLand = getResourceId("kg_fragment_get_back_password_by_problem_land",
				"layout", context);

		public static int kgFragmentGiftbagListview = getResourceId("kg_fragment_giftbag_listview", "layout", context);
		public static int kgFragmentRechargeByAli = getResourceId("kg_fragment_recharge_by_ali", "layout", context);
		public static int kgFragmentRechargeByAliLand = getResourceId("kg_fragment_recharge_by_ali_land", "layout",
				context);
		public static int kgFragmentRechargeBySms = getResourceId("kg_fragment_recharge_by_sms", "layout", context);
		public static int kgFragmentRechargeBySmsLand = getResourceId("kg_fragment_recharge_by_sms_land", "layout",
				context);
		public static int kgFragmentRechargeByUnion = getResourceId("kg_fragment_recharge_by_union", "layout", context);
		public static int kgFragmentRechargeByUnionLand = getResourceId("kg_fragment_recharge_by_union_land", "layout",
				context);
		public static int kgFragmentRechargeGameCard = getResourceId("kg_fragment_recharge_game_card", "layout",
				context);
		public static int kgFragmentRechargeGameCardLand = getResourceId("kg_fragment_recharge_game_card_land",
				"layout", context);
		public static int kgFragmentRechargeKubi = getResourceId("kg_fragment_recharge_kubi", "layout", context);
		public static int kgFragmentRechargeKubiLand = getResourceId("kg_fragment_recharge_kubi_land", "layout",
				context);
		public static int kgFragmentRechargeMobileCard = getResourceId("kg_fragment_recharge_mobile_card", "layout",
				context);
		public static int kgFragmentRechargeMobileCardLand = getResourceId("kg_fragment_recharge_mobile_card_land",
				"layout", context);
		public static int kgFragmentRechargeSelectMode = getResourceId("kg_fragment_recharge_select_mode", "layout",
				context);
		public static int kgFragmentRechargeSelectModeLand = getResourceId("kg_fragment_recharge_select_mode_land",
				"layout", context);
		public static int kgFragmentRechargeSuccess = getResourceId("kg_fragment_recharge_success", "layout", context);
		public static int kgFragmentRechargeSuccessLand = getResourceId("kg_fragment_recharge_success_land", "layout",
				context);
		public static int kgFragmentSecurityEmailBind = getResourceId("kg_fragment_security_email_bind", "layout",
				context);
		public static int kgFragmentSecurityEmailModify = getResourceId("kg_fragment_security_email_modify", "layout",
				context);
		public static int kgFragmentSecurityEmailResult = getResourceId("kg_fragment_security_email_result", "layout",
				context);
		/**
		 * The lookup string ends with an underscore, "kg_fragment_security_psd_modify_", which the
		 * field name drops. Only a layout with that exact name, trailing underscore included,
		 * gives a non-zero ID.
		 */
		public static int kgFragmentSecurityPsdModify = getResourceId("kg_fragment_security_psd_modify_", "layout",
				context);
		public static int kgFragmentSecurityPsdReset = getResourceId("kg_fragment_security_psd_reset", "layout",
				context);
		public static int kgFragmentSecurityPsdSet = getResourceId("kg_fragment_security_psd_set", "layout", context);
		public static int kgFragmentSetSecurityQuestion = getResourceId("kg_fragment_set_security_question", "layout",
				context);
		public static int kgFragmentUpdateBindedPhone = getResourceId("kg_fragment_update_binded_phone", "layout",
				context);
		public static int kgGiftbagListItem = getResourceId("kg_giftbag_list_item", "layout", context);
		public static int kgGridpasswdDivider = getResourceId("kg_gridpasswd_divider", "layout", context);
		public static int kgGridpasswdTextview = getResourceId("kg_gridpasswd_textview", "layout", context);
		public static int kgHelpmenuItem = getResourceId("kg_helpmenu_item", "layout", context);
		public static int kgHelpmenuPopupwindow = getResourceId("kg_helpmenu_popupwindow", "layout", context);
		public static int kgHomerechargeActivity = getResourceId("kg_homerecharge_activity", "layout", context);
		public static int kgHomerechargeActivityLand = getResourceId("kg_homerecharge_activity_land", "layout",
				context);
		public static int kgItemChargeHistoryList = getResourceId("kg_item_charge_history_list", "layout", context);
		public static int kgItemFaqList = getResourceId("kg_item_faq_list", "layout", context);
		public static int kgItemMessageList = getResourceId("kg_item_message_list", "layout", context);
		public static int kgItemRechargeMode = getResourceId("kg_item_recharge_mode", "layout", context);
		public static int kgLayoutAccountSecurityHead = getResourceId("kg_layout_account_security_head", "layout",
				context);
		/**
		 * "kg_layout_common_title_bar_1" is a layout. IdRes.kgCommonTitleBar reads
		 * "kg_common_title_bar" as an id and LayoutRes.kgCommonTitleBar reads it as a layout,
		 * giving two different IDs under one name.
		 */
		public static int kgLayoutCommonTitleBar1 = getResourceId("kg_layout_common_title_bar_1", "layout", context);
		public static int kgLayoutEmptyView = getResourceId("kg_layout_empty_view", "layout", context);
		public static int kgLayoutFooterFaq = getResourceId("kg_layout_footer_faq", "layout", context);
		public static int kgLayoutFooterLoading = getResourceId("kg_layout_footer_loading", "layout", context);
		public static int kgLayoutGiftMessageDialog = getResourceId("kg_layout_gift_message_dialog", "layout", context);
		public static int kgLayoutLoadEmptyContent = getResourceId("kg_layout_load_empty_content", "layout", context);
		public static int kgLayoutLoadFaile = getResourceId("kg_layout_load_faile", "layout", context);
		public static int kgLayoutLoadFaileTwo = getResourceId("kg_layout_load_faile_two", "layout", context);
		public static int kgLayoutLoading = getResourceId("kg_layout_loading", "layout", context);
		public static int kgLoginActivity = getResourceId("kg_login_activity", "layout", context);
		public static int kgLoginActivityLand = getResourceId("kg_login_activity_land", "layout", context);
		public static int kgLoginProgressDialog = getResourceId("kg_login_progress_dialog", "layout", context);
		public static int kgMessageNotifyLayout = getResourceId("kg_message_notify_layout", "layout", context);
		public static int kgMobileConfirmDialog = getResourceId("kg_mobile_confirm_dialog", "layout", context);

		public static int kgRechargeOptionItem = getResourceId("kg_recharge_option_item", "layout", context);
		public static int kgRechargeSelectDialog = getResourceId("kg_recharge_select_dialog", "layout", context);
		public static int kgRecommendUsernameItem = getResourceId("kg_recommend_username_item", "layout", context);
		public static int kgRecommendUsernamePopwindow = getResourceId("kg_recommend_username_popwindow", "layout",
				context);
		public static int kgRegisterActivity = getResourceId("kg_register_activity", "layout", context);
		public static int kgRegisterOneKeyInputPhoneActivity = getResourceId("kg_register_one_key_input_phone_activity",
				"layout", context);
		public static int kgRegisterOneKeySetPsdActivity = getResourceId("kg_register_one_key_set_psd_activity",
				"layout", context);
		public static int kgRegisterOneKeySuccessActivity = getResourceId("kg_register_one_key_success_activity",
				"layout", context);
		public static int kgRegisterOneKeySuccessActivityLand = getResourceId("kg_register_one_key_success_activity_land",
				"layout", context);
		public static int kgSingleBottomAdLayout = getResourceId("kg_single_bottom_ad_layout", "layout", context);

		public static int kgSingleExitAdDialog = getResourceId("kg_single_exit_ad_dialog", "layout", context);
		public static int kgToolbarCustomview = getResourceId("kg_toolbar_customview", "layout", context);
		public static int kgUserCenterDialog = getResourceId("kg_user_center_dialog", "layout", context);
		public static int kgViewFooterLoading = getResourceId("kg_view_footer_loading", "layout", context);
		public static int kgViewGridpassword = getResourceId("kg_view_gridpassword", "layout", context);
		public static int kgViewSetPayPsdSuccess = getResourceId("kg_view_set_pay_psd_success", "layout", context);
		public static int kgViewUserInfoItemLand = getResourceId("kg_view_user_info_item_land", "layout", context);
		public static int kgViewUserInfoItemPortrait = getResourceId("kg_view_user_info_item_portrait", "layout",
				context);
		/**
		 * kgVipDialogBg here reads "kg_vip_dialog_bg" as a layout, while DrawableRes.kgVipDialogBg
		 * reads the same name as a drawable. The two values are different IDs and cannot stand in
		 * for each other.
		 */
		public static int kgVipDialogBg = getResourceId("kg_vip_dialog_bg", "layout", context);
		public static int kgVipPopupwindow = getResourceId("kg_vip_popupwindow", "layout", context);
		public static int kgWelcomePopwindow = getResourceId("kg_welcome_popwindow", "layout", context);
		/**
		 * The payeco keyboard layouts pair each name with a "_land" name, as the kg_ layouts do.
		 * These are plain name lookups with nothing specific to that prefix.
		 */
		public static int payecoPluginCreditKeyboard = getResourceId("payeco_plugin_credit_keyboard", "layout", context);
		public static int payecoPluginCreditKeyboardLand = getResourceId("payeco_plugin_credit_keyboard_land",
				"layout", context);
		public static int payecoPluginHxkeyboard = getResourceId("payeco_plugin_hxkeyboard", "layout", context);
		public static int payecoPluginHxkeyboardLand = getResourceId("payeco_plugin_hxkeyboard_land", "layout", context);
		public static int payecoPluginKeyboard = getResourceId("payeco_plugin_keyboard", "layout", context);
		public static int payecoPluginKeyboardLand = getResourceId("payeco_plugin_keyboard_land", "layout", context);
		public static int payecoPluginRecord = getResourceId("payeco_plugin_record", "layout", context);
		public static int payecoPluginSpinnerItme = getResourceId("payeco_plugin_spinner_itme", "layout", context);
		public static int payecoPluginVedio = getResourceId("payeco_plugin_vedio", "layout", context);
		public static int payecoPluginWaitDialog = getResourceId("payeco_plugin_wait_dialog", "layout", context);

		public static int vsofopay = getResourceId("vsofopay", "layout", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int accountSecurityLandscape = getResourceId("kg_account_security_landscape", "layout", context);
		/**
		 * accountSecurityPortrait reads "kg_account_security_portrait", a different name from the
		 * "kg_fragment_account_security_portrait" that kgFragmentAccountSecurityPortrait reads.
		 * Similar fields in the two groups need not point to the same layout.
		 */
		public static int accountSecurityPortrait = getResourceId("kg_account_security_portrait", "layout", context);
		public static int activityGameCenter = getResourceId("kg_activity_game_center", "layout", context);
		public static int activity_recharge = getResourceId("kg_activity_recharge", "layout", context);
		public static int activity_recharge_land = getResourceId("kg_activity_recharge_land", "layout", context);
		public static int activity_register = getResourceId("kg_activity_register", "layout", context);
		public static int activity_register_by_phone = getResourceId("kg_activity_register_by_phone", "layout", context);
		public static int article = getResourceId("kg_article", "layout", context);
		public static int bindPhone = getResourceId("kg_bind_phone", "layout", context);
		public static int bindSecurityEmail = getResourceId("kg_bind_security_email", "layout", context);
		public static int bindSecurityEmailLayout = getResourceId("kg_bind_security_email_layout", "layout", context);
		public static int buttonDialog = getResourceId("kg_button_dialog", "layout", context);
		public static int changePayPasswordLayout = getResourceId("kg_change_pay_password_layout", "layout", context);
		public static int chargeHistoryActivity = getResourceId("kg_charge_history_activity", "layout", context);
		/**
		 * commonDialog and kgCommonDialog both read "kg_common_dialog", so they hold one layout
		 * ID. buttonDialog above reads its own name.
		 */
		public static int commonDialog = getResourceId("kg_common_dialog", "layout", context);
		public static int copyCodeDialog = getResourceId("kg_copy_code_dialog", "layout", context);
		public static int float_view_content = getResourceId("kg_float_view_content", "layout", context);
		public static int float_view_indicator = getResourceId("kg_float_view_indicator", "layout", context);
		public static int float_view_item = getResourceId("kg_float_view_item", "layout", context);
		public static int forceUpdateActivity = getResourceId("kg_force_update_activity", "layout", context);
		public static int fragmentContainerActivity = getResourceId("kg_fragment_container_activity", "layout", context);
		public static int fragment_email_verify = getResourceId("kg_fragment_email_verify", "layout", context);
		public static int fragment_email_verify_land = getResourceId("kg_fragment_email_verify_land", "layout", context);
		/**
		 * fragment_faq_list repeats kgFragmentFaqList's lookup, and item_faq_list further down
		 * repeats kgItemFaqList's. The fields in each pair hold the same value and can be used in
		 * place of each other.
		 */
		public static int fragment_faq_list = getResourceId("kg_fragment_faq_list", "layout", context);
		public static int fragment_phone_bind = getResourceId("kg_fragment_phone_bind", "layout", context);
		public static int fragment_phone_verify = getResourceId("kg_fragment_phone_verify", "layout", context);
		public static int fragment_phone_verify_land = getResourceId("kg_fragment_phone_verify_land", "layout", context);
		public static int fragment_recharge_alipay = getResourceId("kg_fragment_recharge_alipay", "layout", context);
		public static int fragment_recharge_alipay_land = getResourceId("kg_fragment_recharge_alipay_land", "layout", context);
		public static int fragment_reset_password = getResourceId("kg_fragment_reset_password", "layout", context);
		public static int fragment_reset_password_land = getResourceId("kg_fragment_reset_password_land", "layout", context);
		public static int game_forum_activity = getResourceId("kg_game_forum_activity", "layout", context);
		public static int get_back_password_landscape = getResourceId("kg_get_back_password_landscape", "layout", context);
		public static int get_back_password_portrait = getResourceId("kg_get_back_password_portrait", "layout", context);
		public static int giftBagEmptyView = getResourceId("kg_gift_bag_empty_view", "layout", context);
		public static int giftBagItem = getResourceId("kg_gift_bag_item", "layout", context);
		/**
		 * giftBagList and gift_bag_list read "kg_gift_bag_list". giftBagItem and giftBagEmptyView
		 * are two more names, and kgFragmentGiftbagListview above is yet another.
		 */
		public static int giftBagList = getResourceId("kg_gift_bag_list", "layout", context);
		public static int gift_bag_activity = getResourceId("kg_gift_bag_activity", "layout", context);
		public static int gift_bag_custom_view = getResourceId("kg_gift_bag_custom_view", "layout", context);
		public static int gift_bag_list = getResourceId("kg_gift_bag_list", "layout", context);
		public static int help_menu_item = getResourceId("kg_help_menu_item", "layout", context);
		public static int help_menu_popup = getResourceId("kg_help_menu_popup", "layout", context);
		public static int item_faq_list = getResourceId("kg_item_faq_list", "layout", context);
		public static int kg_activity_paymode = getResourceId("kg_activity_paymode", "layout", context);
		public static int kg_activity_paymode_landscape = getResourceId("kg_activity_paymode_landscape", "layout", context);
		public static int kg_avatar_pick_dialog = getResourceId("kg_avatar_pick_dialog", "layout", context);
		public static int kg_fragment_union_pay = getResourceId("kg_fragment_union_pay", "layout", context);
		public static int kg_fragment_union_pay_landscape = getResourceId("kg_fragment_union_pay_landscape", "layout", context);
		public static int kg_loading_dialog = getResourceId("kg_loading_dialog", "layout", context);
		public static int kg_option_list_dialog = getResourceId("kg_option_list_dialog", "layout", context);
		public static int kg_option_list_item = getResourceId("kg_option_list_item", "layout", context);
		public static int kg_pay_password_dialog = getResourceId("kg_pay_password_dialog", "layout", context);
		public static int kg_recharge_confirm_dialog = getResourceId("kg_recharge_confirm_dialog", "layout", context);
		public static int kg_verify_dialog = getResourceId("kg_verify_dialog", "layout", context);
		public static int kubiRecharge = getResourceId("kg_kubi_recharge", "layout", context);
		public static int kubiRechargeLand = getResourceId("kg_kubi_recharge_land", "layout", context);
		public static int kubi_recharge_success_landscape = getResourceId("kg_kubi_recharge_success_landscape", "layout", context);
		public static int kubi_recharge_success_portrait = getResourceId("kg_kubi_recharge_success_portrait", "layout", context);
		public static int listFooterLayout = getResourceId("kg_list_footer_layout", "layout", context);
		public static int listFooterView = getResourceId("kg_list_footer_view", "layout", context);
		public static int list_footer = getResourceId("kg_list_footer", "layout", context);
		public static int loadErrorView = getResourceId("kg_load_error_view", "layout", context);
		public static int loginLandscape = getResourceId("kg_login_landscape", "layout", context);
		public static int loginPortrait = getResourceId("kg_login_portrait", "layout", context);
		public static int messageDetail = getResourceId("kg_message_detail", "layout", context);
		public static int messageDialogContent = getResourceId("kg_message_dialog_content", "layout", context);
		public static int messageItem = getResourceId("kg_message_item", "layout", context);
		public static int messageListLayout = getResourceId("kg_message_list_layout", "layout", context);
		public static int modeItem = getResourceId("kg_mode_item", "layout", context);
		public static int modifyPasswordLayout = getResourceId("kg_modify_password_layout", "layout", context);
		public static int modifyPasswordLayoutDefault = getResourceId("kg_modify_password_layout_default", "layout", context);
		public static int moneyGridItem = getResourceId("kg_money_grid_item", "layout", context);
		public static int no_kubi_recharge_landscape = getResourceId("kg_no_kubi_recharge_landscape", "layout", context);
		public static int no_kubi_recharge_portrait = getResourceId("kg_no_kubi_recharge_portrait", "layout", context);
		public static int not_enough_kubi_recharge_land = getResourceId("kg_not_enough_kubi_recharge_land", "layout", context);
		public static int not_enough_kubi_recharge_port = getResourceId("kg_not_enough_kubi_recharge_port", "layout", context);
		public static int notificationLayout = getResourceId("kg_notification_layout", "layout", context);
		public static int payPasswordResetFragment = getResourceId("kg_pay_password_reset_fragment", "layout", context);
		public static int payPasswordSetFragment = getResourceId("kg_pay_password_set_fragment", "layout", context);
		public static int payRecordItem = getResourceId("kg_pay_record_item", "layout", context);
		public static int rechargeCardFragment = getResourceId("kg_recharge_card_fragment", "layout", context);
		public static int rechargeCardFragmentLandscape = getResourceId("kg_recharge_card_fragment_landscape", "layout", context);
		public static int rechargeResult = getResourceId("kg_recharge_result", "layout", context);
		public static int rechargeSuccessLandscape = getResourceId("kg_recharge_success_landscape", "layout", context);
		public static int rechargeSuccessPortrait = getResourceId("kg_recharge_success_portrait", "layout", context);
		public static int recharge_card = getResourceId("kg_recharge_card", "layout", context);
		public static int recharge_card_land = getResourceId("kg_recharge_card_land", "layout", context);
		public static int recharge_phone_bill = getResourceId("kg_recharge_phone_bill", "layout", context);
		public static int recharge_phone_bill_land = getResourceId("kg_recharge_phone_bill_land", "layout", context);
		public static int recommend_username_item = getResourceId("kg_recommend_username_item", "layout", context);
		public static int recommend_username_popup = getResourceId("kg_recommend_username_popup", "layout", context);
		public static int registerSuccessActivity = getResourceId("kg_register_success_activity", "layout", context);
		public static int registerSuccessActivityLand = getResourceId("kg_register_success_activity_land", "layout", context);
		public static int resendEmailLayout = getResourceId("kg_resend_email_layout", "layout", context);
		public static int securityScoreDialog = getResourceId("kg_security_score_dialog", "layout", context);
		public static int security_question = getResourceId("kg_security_question", "layout", context);
		public static int set_login_password = getResourceId("kg_set_login_password", "layout", context);
		public static int toolbarCustomView = getResourceId("kg_toolbar_custom_view", "layout", context);
		public static int topicActivity = getResourceId("kg_topic_activity", "layout", context);
		public static int userCenter = getResourceId("kg_user_center", "layout", context);
		public static int userCenterLandscape = getResourceId("kg_user_center_landscape", "layout", context);
		public static int userInfo = getResourceId("kg_user_info", "layout", context);
		public static int userInfoLandscape = getResourceId("kg_user_info_landscape", "layout", context);
		public static int userInfoViewLandscape = getResourceId("kg_user_info_view_landscape", "layout", context);
		public static int userInfoViewPortrait = getResourceId("kg_user_info_view_portrait", "layout", context);
		public static int userListDialog = getResourceId("kg_user_list_dialog", "layout", context);
		public static int userListItem = getResourceId("kg_user_list_item", "layout", context);
		public static int view_loading = getResourceId("kg_view_loading", "layout", context);
		public static int vipDialogLand = getResourceId("kg_vip_dialog_land", "layout", context);
		public static int vipDialogListItem = getResourceId("kg_vip_dialog_list_item", "layout", context);
		public static int vipDialogPortrait = getResourceId("kg_vip_dialog_portrait", "layout", context);
		public static int vipPopupWindow = getResourceId("kg_vip_popup_window", "layout", context);
		/**
		 * Last layout lookup. Fields that no caller ever reads were still resolved, because
		 * initialization covers the whole class, not just the fields that are read.
		 */
		public static int welcomeToast = getResourceId("kg_welcome_toast", "layout", context);
	}

	/**
	 * Holds a single raw resource ID. Raw files keep their bytes as packaged. The ID opens them
	 * through Resources.openRawResource, which throws Resources.NotFoundException for 0.
	 */
	public static final class RawRes {
		/**
		 * Initializing this class costs only one lookup, but it still needs setContext first.
		 */
		public RawRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * The name "channel" is matched without any file extension, since raw resource names drop
		 * it. What the file holds is not read here.
		 */
		public static int channel = getResourceId("channel", "raw", context);
	}

	/**
	 * Holds string resource IDs. The text is read later with getString or getText, which throw
	 * Resources.NotFoundException on 0, so a missing name fails when its text is first needed, not
	 * here. One ID covers every translation of a name.
	 */
	public static final class StringRes {
		/**
		 * Construction initializes StringRes first if needed, resolving every string name below in
		 * order.
		 */
		public StringRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * "business_name" is also looked up as an id in IdRes.businessName. The two values differ:
		 * one names text, the other a view.
		 */
		public static int businessName = getResourceId("business_name", "string", context);
		public static int confirm = getResourceId("confirm", "string", context);
		public static int dataError = getResourceId("data_error", "string", context);
		public static int inputPhonenum = getResourceId("input_phonenum", "string", context);
		public static int inputSmscode = getResourceId("input_smscode", "string", context);

		/**
		 * kgAccount and kgAccount1 read "kg_account" and "kg_account_1", so here a trailing digit
		 * in the field name stands for "_1" in the lookup. kgAccountHint1, however, reads
		 * "kg_account_hint1" with no underscore. The mapping from field name to resource name is
		 * not uniform, so the string must always be checked.
		 */
		public static int kgAccount = getResourceId("kg_account", "string", context);
		public static int kgAccount1 = getResourceId("kg_account_1", "string", context);
		public static int kgAccountHint = getResourceId("kg_account_hint", "string", context);
		public static int kgAccountHint1 = getResourceId("kg_account_hint1", "string", context);
		public static int kgAccountKugou = getResourceId("kg_account_kugou", "string", context);
		public static int kgAccountRule = getResourceId("kg_account_rule", "string", context);
		public static int kgAccountText = getResourceId("kg_account_text", "string", context);
		public static int kgAccountTextKugou = getResourceId("kg_account_text_kugou", "string", context);
		public static int kgAccountTips = getResourceId("kg_account_tips", "string", context);
		public static int kgAccoutSecurity = getResourceId("kg_accout_security", "string", context);
		public static int kgActivateAccount = getResourceId("kg_activate_account", "string", context);
		public static int kgAddPasswordAgainHintTips = getResourceId("kg_add_password_again_hint_tips", "string",
				context);
		public static int kgAddPasswordAgainTips = getResourceId("kg_add_password_again_tips", "string", context);
		public static int kgAddPasswordHintTips = getResourceId("kg_add_password_hint_tips", "string", context);
		public static int kgAddPasswordSubmit = getResourceId("kg_add_password_submit", "string", context);
		public static int kgAddPasswordSuccess = getResourceId("kg_add_password_success", "string", context);
		public static int kgAddPasswordTips = getResourceId("kg_add_password_tips", "string", context);
		public static int kgAddress = getResourceId("kg_address", "string", context);
		public static int kgAge = getResourceId("kg_age", "string", context);
		public static int kgAlbum = getResourceId("kg_album", "string", context);
		public static int kgAliPay = getResourceId("kg_ali_pay", "string", context);
		public static int kgAlipayTips = getResourceId("kg_alipay_tips", "string", context);
		public static int kgAll = getResourceId("kg_all", "string", context);
		public static int kgAppName = getResourceId("kg_app_name", "string", context);
		public static int kgAuthCodeCount = getResourceId("kg_auth_code_count", "string", context);
		public static int kgAutoRegNicknamePsd = getResourceId("kg_auto_reg_nickname_psd", "string", context);

		public static int kgBack = getResourceId("kg_back", "string", context);
		public static int kgBackToGame = getResourceId("kg_back_to_game", "string", context);
		public static int kgBackToTaohao = getResourceId("kg_back_to_taohao", "string", context);
		public static int kgBadNetwork = getResourceId("kg_bad_network", "string", context);
		public static int kgBankTips = getResourceId("kg_bank_tips", "string", context);
		public static int kgBindConfirm = getResourceId("kg_bind_confirm", "string", context);
		public static int kgBindEmailHint1 = getResourceId("kg_bind_email_hint_1", "string", context);
		public static int kgBindEmailHint2 = getResourceId("kg_bind_email_hint_2", "string", context);
		public static int kgBindPhone = getResourceId("kg_bind_phone", "string", context);
		public static int kgBindPhoneHint1 = getResourceId("kg_bind_phone_hint_1", "string", context);
		public static int kgBindPhoneHint2 = getResourceId("kg_bind_phone_hint_2", "string", context);
		public static int kgBindPhoneSuccess = getResourceId("kg_bind_phone_success", "string", context);
		public static int kgBindPhoneTips = getResourceId("kg_bind_phone_tips", "string", context);
		public static int kgBindphoneNow = getResourceId("kg_bindphone_now", "string", context);

		public static int kgBirthday = getResourceId("kg_birthday", "string", context);
		public static int kgCancelBindPhone = getResourceId("kg_cancel_bind_phone", "string", context);
		public static int kgCdkey = getResourceId("kg_cdkey", "string", context);
		public static int kgChangeAccount = getResourceId("kg_change_account", "string", context);
		public static int kgChangeAccount1 = getResourceId("kg_change_account_1", "string", context);
		public static int kgChargeBottomMsg = getResourceId("kg_charge_bottom_msg", "string", context);
		public static int kgCheckCostRecordsTips = getResourceId("kg_check_cost_records_tips", "string", context);

		public static int kgCheckRechargeResult = getResourceId("kg_check_recharge_result", "string", context);
		public static int kgChooseCardMoneyNum = getResourceId("kg_choose_card_money_num", "string", context);
		public static int kgChooseChargeNum = getResourceId("kg_choose_charge_num", "string", context);
		public static int kgChooseProperChargeType = getResourceId("kg_choose_proper_charge_type", "string", context);
		public static int kgClickRefresh = getResourceId("kg_click_refresh", "string", context);
		public static int kgClickRequestValidateCode = getResourceId("kg_click_request_validate_code", "string",
				context);
		public static int kgComfirmDialogTitle = getResourceId("kg_comfirm_dialog_title", "string", context);
		public static int kgConfirm = getResourceId("kg_confirm", "string", context);
		public static int kgConfirmExchange = getResourceId("kg_confirm_exchange", "string", context);
		public static int kgConfirmInstall = getResourceId("kg_confirm_install", "string", context);
		public static int kgConfirmInstallHint = getResourceId("kg_confirm_install_hint", "string", context);
		public static int kgConfirmModifyPsd = getResourceId("kg_confirm_modify_psd", "string", context);
		public static int kgConfirmRecharge = getResourceId("kg_confirm_recharge", "string", context);
		public static int kgConfirmSubmit = getResourceId("kg_confirm_submit", "string", context);
		public static int kgConsumeRecord = getResourceId("kg_consume_record", "string", context);
		public static int kgContinueRecharge = getResourceId("kg_continue_recharge", "string", context);
		public static int kgCopy = getResourceId("kg_copy", "string", context);
		public static int kgCreateLoginPsd = getResourceId("kg_create_login_psd", "string", context);
		public static int kgCreditCardPay = getResourceId("kg_credit_card_pay", "string", context);
		public static int kgCustomServerPhone = getResourceId("kg_custom_server_phone", "string", context);
		public static int kgCustomServerQq = getResourceId("kg_custom_server_qq", "string", context);
		public static int kgCustomServiceEnd = getResourceId("kg_custom_service_end", "string", context);
		public static int kgCustomServiceFaqfoot = getResourceId("kg_custom_service_faqfoot", "string", context);
		/**
		 * "kg_custom_service_faqfoot_QQ" ends in capitals and is matched with that case. The
		 * lower-case "kg_custom_service_qq" that kgCustomServiceQq reads is a different string.
		 */
		public static int kgCustomServiceFaqfootQQ = getResourceId("kg_custom_service_faqfoot_QQ", "string", context);
		public static int kgCustomServiceFaqfootService = getResourceId("kg_custom_service_faqfoot_service", "string",
				context);
		public static int kgCustomServiceFaqpage = getResourceId("kg_custom_service_faqpage", "string", context);
		public static int kgCustomServiceHint = getResourceId("kg_custom_service_hint", "string", context);
		public static int kgCustomServicePhone = getResourceId("kg_custom_service_phone", "string", context);
		public static int kgCustomServicePhone1 = getResourceId("kg_custom_service_phone_1", "string", context);
		public static int kgCustomServiceQq = getResourceId("kg_custom_service_qq", "string", context);
		public static int kgCustomServiceQqnum = getResourceId("kg_custom_service_qqnum", "string", context);

		public static int kgDemoPlayMode = getResourceId("kg_demo_play_mode", "string", context);
		public static int kgDialogCancel = getResourceId("kg_dialog_cancel", "string", context);
		public static int kgDialogEnsure = getResourceId("kg_dialog_ensure", "string", context);
		public static int kgDialogRebootConfirm = getResourceId("kg_dialog_reboot_confirm", "string", context);
		public static int kgDialogTitleIdCheck = getResourceId("kg_dialog_title_id_check", "string", context);
		public static int kgDoLater = getResourceId("kg_do_later", "string", context);

		public static int kgEmailInputHint = getResourceId("kg_email_input_hint", "string", context);
		public static int kgEmptyContent = getResourceId("kg_empty_content", "string", context);
		public static int kgEmptyRechargeRecord = getResourceId("kg_empty_recharge_record", "string", context);
		public static int kgEnsureModifyPsw = getResourceId("kg_ensure_modify_psw", "string", context);
		public static int kgEnterGame = getResourceId("kg_enter_game", "string", context);
		public static int kgExitRechargeCenter = getResourceId("kg_exit_recharge_center", "string", context);

		public static int kgFillValidateCode = getResourceId("kg_fill_validate_code", "string", context);
		public static int kgFillValidateCode1 = getResourceId("kg_fill_validate_code_1", "string", context);
		public static int kgForRemeber = getResourceId("kg_for_remeber", "string", context);
		public static int kgForgetPassword = getResourceId("kg_forget_password", "string", context);
		public static int kgForgetPayPassword = getResourceId("kg_forget_pay_password", "string", context);
		public static int kgFreeBindPhone = getResourceId("kg_free_bind_phone", "string", context);

		public static int kgGameBbs = getResourceId("kg_game_bbs", "string", context);
		public static int kgGameCard1 = getResourceId("kg_game_card_1", "string", context);
		public static int kgGameCard2 = getResourceId("kg_game_card_2", "string", context);
		public static int kgGameCard3 = getResourceId("kg_game_card_3", "string", context);
		public static int kgGameCenter = getResourceId("kg_game_center", "string", context);
		public static int kgGameCenter1 = getResourceId("kg_game_center_1", "string", context);
		public static int kgGameForceUpdate = getResourceId("kg_game_force_update", "string", context);
		public static int kgGameForum = getResourceId("kg_game_forum", "string", context);
		public static int kgGameSmsDesc1 = getResourceId("kg_game_sms_desc_1", "string", context);
		public static int kgGameSmsDesc2 = getResourceId("kg_game_sms_desc_2", "string", context);
		public static int kgGameSmsDesc3 = getResourceId("kg_game_sms_desc_3", "string", context);
		public static int kgGetBackByEmail = getResourceId("kg_get_back_by_email", "string", context);
		public static int kgGetBackByPhone = getResourceId("kg_get_back_by_phone", "string", context);
		public static int kgGetBackByProblem = getResourceId("kg_get_back_by_problem", "string", context);
		public static int kgGetBackByService = getResourceId("kg_get_back_by_service", "string", context);
		public static int kgGetBackByServiceDesc = getResourceId("kg_get_back_by_service_desc", "string", context);
		public static int kgGetBackPasswdUsernameHint = getResourceId("kg_get_back_passwd_username_hint", "string",
				context);
		public static int kgGetBackPassword = getResourceId("kg_get_back_password", "string", context);
		public static int kgGetBackPasswordTips = getResourceId("kg_get_back_password_tips", "string", context);
		public static int kgGetPasswordBack = getResourceId("kg_get_password_back", "string", context);
		public static int kgGetPasswordBackTopTips = getResourceId("kg_get_password_back_top_tips", "string", context);
		public static int kgGetPasswordTips = getResourceId("kg_get_password_tips", "string", context);
		public static int kgGiftBag = getResourceId("kg_gift_bag", "string", context);

		public static int kgIGotIt = getResourceId("kg_i_got_it", "string", context);
		public static int kgImeOptionDone = getResourceId("kg_ime_option_done", "string", context);

		public static int kgInputAnswer = getResourceId("kg_input_answer", "string", context);
		public static int kgInputAuthCode = getResourceId("kg_input_auth_code", "string", context);
		public static int kgInputAuthCodeInEmail = getResourceId("kg_input_auth_code_in_email", "string", context);
		public static int kgInputChargeNum = getResourceId("kg_input_charge_num", "string", context);
		public static int kgInputCustomKubiNum = getResourceId("kg_input_custom_kubi_num", "string", context);
		public static int kgInputNewPayPsdTip = getResourceId("kg_input_new_pay_psd_tip", "string", context);
		public static int kgInputNewPayPsdTipAgain = getResourceId("kg_input_new_pay_psd_tip_again", "string", context);
		public static int kgInputOldPayPsdTip = getResourceId("kg_input_old_pay_psd_tip", "string", context);

		public static int kgInputPasswd = getResourceId("kg_input_passwd", "string", context);
		public static int kgInputPasswdAgain = getResourceId("kg_input_passwd_again", "string", context);
		public static int kgInputPasswdTips = getResourceId("kg_input_passwd_tips", "string", context);
		public static int kgInputPayPasswdTip = getResourceId("kg_input_pay_passwd_tip", "string", context);
		public static int kgInputPhoneNum = getResourceId("kg_input_phone_num", "string", context);
		public static int kgInputPhoneNum1 = getResourceId("kg_input_phone_num1", "string", context);
		public static int kgInputPsdTip = getResourceId("kg_input_psd_tip", "string", context);
		public static int kgInputSecurityAnswer = getResourceId("kg_input_security_answer", "string", context);
		public static int kgInputSignature = getResourceId("kg_input_signature", "string", context);
		public static int kgInputSixPayPsd = getResourceId("kg_input_six_pay_psd", "string", context);

		public static int kgKubiExchange = getResourceId("kg_kubi_exchange", "string", context);
		public static int kgKubiNumZero = getResourceId("kg_kubi_num_zero", "string", context);
		public static int kgKubiPay = getResourceId("kg_kubi_pay", "string", context);
		public static int kgKubiPay1 = getResourceId("kg_kubi_pay_1", "string", context);
		public static int kgKubiRecharge = getResourceId("kg_kubi_recharge", "string", context);
		public static int kgKubiRecharge1 = getResourceId("kg_kubi_recharge_1", "string", context);
		/**
		 * The numbered kgKubiRecharge fields are listed 1, 10 to 15, then 2 to 9, which is the
		 * text order of their names. Initialization follows that listing, but since each lookup is
		 * independent, the order has no effect on the values.
		 */
		public static int kgKubiRecharge10 = getResourceId("kg_kubi_recharge_10", "string", context);
		public static int kgKubiRecharge11 = getResourceId("kg_kubi_recharge_11", "string", context);
		public static int kgKubiRecharge12 = getResourceId("kg_kubi_recharge_12", "string", context);
		public static int kgKubiRecharge13 = getResourceId("kg_kubi_recharge_13", "string", context);
		public static int kgKubiRecharge14 = getResourceId("kg_kubi_recharge_14", "string", context);
		public static int kgKubiRecharge15 = getResourceId("kg_kubi_recharge_15", "string", context);
		public static int kgKubiRecharge2 = getResourceId("kg_kubi_recharge_2", "string", context);
		public static int kgKubiRecharge3 = getResourceId("kg_kubi_recharge_3", "string", context);
		public static int kgKubiRecharge4 = getResourceId("kg_kubi_recharge_4", "string", context);
		public static int kgKubiRecharge5 = getResourceId("kg_kubi_recharge_5", "string", context);
		public static int kgKubiRecharge6 = getResourceId("kg_kubi_recharge_6", "string", context);
		public static int kgKubiRecharge7 = getResourceId("kg_kubi_recharge_7", "string", context);
		public static int kgKubiRecharge8 = getResourceId("kg_kubi_recharge_8", "string", context);
		public static int kgKubiRecharge9 = getResourceId("kg_kubi_recharge_9", "string", context);
		public static int kgKubiRechargeLongTips = getResourceId("kg_kubi_recharge_long_tips", "string", context);
		public static int kgKubiRemainer = getResourceId("kg_kubi_remainer", "string", context);
		public static int kgKugouBindPhoneTitle = getResourceId("kg_kugou_bind_phone_title", "string", context);
		public static int kgKugouExrechargeTips = getResourceId("kg_kugou_exrecharge_tips", "string", context);

		public static int kgKugouGame = getResourceId("kg_kugou_game", "string", context);
		public static int kgKugouGameAccoutCenter = getResourceId("kg_kugou_game_accout_center", "string", context);
		public static int kgKugouGameCenter = getResourceId("kg_kugou_game_center", "string", context);
		public static int kgKugouGameChargeHistory = getResourceId("kg_kugou_game_charge_history", "string", context);
		public static int kgKugouGameDetailInfoActivity = getResourceId("kg_kugou_game_detail_info_activity", "string",
				context);
		public static int kgKugouHotGameActivity = getResourceId("kg_kugou_hot_game_activity", "string", context);
		public static int kgKugouMailMessageActivity = getResourceId("kg_kugou_mail_message_activity", "string",
				context);
		public static int kgKugouPersonalCenter = getResourceId("kg_kugou_personal_center", "string", context);
		public static int kgKugouPersonalInformationAcitvityTitle = getResourceId(
				"kg_kugou_personal_information_acitvity_title", "string", context);
		public static int kgKugouRechargeCenter = getResourceId("kg_kugou_recharge_center", "string", context);
		public static int kgKugouRegisterRule = getResourceId("kg_kugou_register_rule", "string", context);
		public static int kgKugouSecurityPhoneTitle = getResourceId("kg_kugou_security_phone_title", "string", context);

		/**
		 * kgLayoutNotFound, layoutNotFound and layout_not_found all read "kg_layout_not_found".
		 * layout_missing_tip and loadLayoutFailed, further down, read other names.
		 */
		public static int kgLayoutNotFound = getResourceId("kg_layout_not_found", "string", context);
		public static int kgLicenseLong = getResourceId("kg_license_long", "string", context);
		public static int kgLoading = getResourceId("kg_loading", "string", context);
		public static int kgLoadingWrong = getResourceId("kg_loading_wrong", "string", context);
		public static int kgLoadingWrong1 = getResourceId("kg_loading_wrong_1", "string", context);
		public static int kgLogin = getResourceId("kg_login", "string", context);
		public static int kgLoginAccount = getResourceId("kg_login_account", "string", context);
		public static int kgLoginGame = getResourceId("kg_login_game", "string", context);
		public static int kgLoginSecurity = getResourceId("kg_login_security", "string", context);
		public static int kgLoginTips = getResourceId("kg_login_tips", "string", context);
		public static int kgLogining = getResourceId("kg_logining", "string", context);

		public static int kgMobileCardPay = getResourceId("kg_mobile_card_pay", "string", context);
		public static int kgModifyGetPasswordBackTitle = getResourceId("kg_modify_get_password_back_title", "string",
				context);
		public static int kgModifyOldpswHintTips = getResourceId("kg_modify_oldpsw_hint_tips", "string", context);
		public static int kgModifyPsd = getResourceId("kg_modify_psd", "string", context);
		public static int kgModifyPsdSuccess = getResourceId("kg_modify_psd_success", "string", context);
		public static int kgModifyPswHintTips = getResourceId("kg_modify_psw_hint_tips", "string", context);
		public static int kgModifyPswTips = getResourceId("kg_modify_psw_tips", "string", context);
		public static int kgModifyPswWrongTips = getResourceId("kg_modify_psw_wrong_tips", "string", context);
		public static int kgModifyUserPasswordTips = getResourceId("kg_modify_user_password_tips", "string", context);
		public static int kgModifyUserPasswordTitle = getResourceId("kg_modify_user_password_title", "string", context);
		public static int kgModifypasswordForgetpsw = getResourceId("kg_modifypassword_forgetpsw", "string", context);
		public static int kgMyEmail = getResourceId("kg_my_email", "string", context);
		public static int kgMySignature = getResourceId("kg_my_signature", "string", context);

		public static int kgNewPsd = getResourceId("kg_new_psd", "string", context);
		public static int kgNextStep = getResourceId("kg_next_step", "string", context);
		public static int kgNoData = getResourceId("kg_no_data", "string", context);
		public static int kgNoMessages = getResourceId("kg_no_messages", "string", context);
		public static int kgNoRemind = getResourceId("kg_no_remind", "string", context);
		public static int kgNotReceiveEmail = getResourceId("kg_not_receive_email", "string", context);
		public static int kgNowPsd = getResourceId("kg_now_psd", "string", context);
		public static int kgNums = getResourceId("kg_nums", "string", context);

		public static int kgOldPsd = getResourceId("kg_old_psd", "string", context);
		public static int kgOnceMore = getResourceId("kg_once_more", "string", context);
		public static int kgOneSecondRegister = getResourceId("kg_one_second_register", "string", context);
		public static int kgOtherKubiNum = getResourceId("kg_other_kubi_num", "string", context);
		public static int kgOtherNum = getResourceId("kg_other_num", "string", context);
		public static int kgOtherRechargeMode = getResourceId("kg_other_recharge_mode", "string", context);

		public static int kgPassword = getResourceId("kg_password", "string", context);
		public static int kgPasswordInputLongTips = getResourceId("kg_password_input_long_tips", "string", context);
		public static int kgPasswordRule = getResourceId("kg_password_rule", "string", context);
		public static int kgPasswordText = getResourceId("kg_password_text", "string", context);
		public static int kgPasswordTips = getResourceId("kg_password_tips", "string", context);
		public static int kgPaySecurity = getResourceId("kg_pay_security", "string", context);
		public static int kgPersonalInfo = getResourceId("kg_personal_info", "string", context);
		public static int kgPersonalInfoActivity = getResourceId("kg_personal_info_activity", "string", context);
		public static int kgPhoneAccountTips = getResourceId("kg_phone_account_tips", "string", context);
		public static int kgPhoneAlreadyRegister = getResourceId("kg_phone_already_register", "string", context);
		public static int kgPhoneNum = getResourceId("kg_phone_num", "string", context);
		public static int kgPhoneNum1 = getResourceId("kg_phone_num_1", "string", context);
		public static int kgPhoneNumError = getResourceId("kg_phone_num_error", "string", context);
		public static int kgPhoneNumberHint = getResourceId("kg_phone_number_hint", "string", context);
		public static int kgPhoneNumberInputLongTips = getResourceId("kg_phone_number_input_long_tips", "string",
				context);
		public static int kgPhoneRegisterRule = getResourceId("kg_phone_register_rule", "string", context);
		public static int kgPhoneRegisterValidateCodeRule = getResourceId("kg_phone_register_validate_code_rule",
				"string", context);
		public static int kgPleaseSelectFunctionalTips = getResourceId("kg_please_select_functional_tips", "string",
				context);

		public static int kgReallyGo = getResourceId("kg_really_go", "string", context);
		public static int kgRebackAccByCustomService = getResourceId("kg_reback_acc_by_custom_service", "string",
				context);
		public static int kgReceived = getResourceId("kg_received", "string", context);
		/**
		 * kgRechargeRmb reads "kg_recharege_rmb", which is spelled differently from the field. The
		 * string must match the resource; the field name does not matter to the lookup.
		 */
		public static int kgRechargeRmb = getResourceId("kg_recharege_rmb", "string", context);
		public static int kgRecharge10Yun = getResourceId("kg_recharge_10_yun", "string", context);
		public static int kgRechargeBindphone = getResourceId("kg_recharge_bindphone", "string", context);
		public static int kgRechargeCanGetValue = getResourceId("kg_recharge_can_get_value", "string", context);
		public static int kgRechargeChinaMobile = getResourceId("kg_recharge_china_mobile", "string", context);
		public static int kgRechargeCurrentAccount = getResourceId("kg_recharge_current_account", "string", context);
		public static int kgRechargeEnterOtherValue = getResourceId("kg_recharge_enter_other_value", "string", context);
		public static int kgRechargeEntergameNow = getResourceId("kg_recharge_entergame_now", "string", context);
		public static int kgRechargeErrorTips1 = getResourceId("kg_recharge_error_tips_1", "string", context);
		public static int kgRechargeErrorTips2 = getResourceId("kg_recharge_error_tips_2", "string", context);
		public static int kgRechargeGameCardTips = getResourceId("kg_recharge_game_card_tips", "string", context);
		public static int kgRechargeHint = getResourceId("kg_recharge_hint", "string", context);
		public static int kgRechargeHint1 = getResourceId("kg_recharge_hint_1", "string", context);
		public static int kgRechargeHint2 = getResourceId("kg_recharge_hint_2", "string", context);
		public static int kgRechargeItem = getResourceId("kg_recharge_item", "string", context);
		public static int kgRechargeKubiBtn = getResourceId("kg_recharge_kubi_btn", "string", context);
		public static int kgRechargeLongTips = getResourceId("kg_recharge_long_tips", "string", context);
		public static int kgRechargeMobilePasswdRule = getResourceId("kg_recharge_mobile_passwd_rule", "string",
				context);
		public static int kgRechargeMobileSnRule = getResourceId("kg_recharge_mobile_sn_rule", "string", context);
		public static int kgRechargeMobileTips = getResourceId("kg_recharge_mobile_tips", "string", context);
		public static int kgRechargeModeAlipay = getResourceId("kg_recharge_mode_alipay", "string", context);
		public static int kgRechargeModeGameCard = getResourceId("kg_recharge_mode_game_card", "string", context);
		public static int kgRechargeModeMobileCard = getResourceId("kg_recharge_mode_mobile_card", "string", context);
		public static int kgRechargeModeSms = getResourceId("kg_recharge_mode_sms", "string", context);
		public static int kgRechargeModeUnion = getResourceId("kg_recharge_mode_union", "string", context);
		public static int kgRechargeModeYoubi = getResourceId("kg_recharge_mode_youbi", "string", context);
		public static int kgRechargeModifyPswWrongTips = getResourceId("kg_recharge_modify_psw_wrong_tips", "string",
				context);
		public static int kgRechargeMoney = getResourceId("kg_recharge_money", "string", context);
		public static int kgRechargeMoney1 = getResourceId("kg_recharge_money_1", "string", context);
		public static int kgRechargeNoKubi = getResourceId("kg_recharge_no_kubi", "string", context);
		public static int kgRechargeProcessing = getResourceId("kg_recharge_processing", "string", context);
		public static int kgRechargeRatio = getResourceId("kg_recharge_ratio", "string", context);
		public static int kgRechargeSelectTips = getResourceId("kg_recharge_select_tips", "string", context);
		public static int kgRechargeSelectTips2 = getResourceId("kg_recharge_select_tips2", "string", context);
		public static int kgRechargeServiceNotRun = getResourceId("kg_recharge_service_not_run", "string", context);
		public static int kgRechargeSmsTips = getResourceId("kg_recharge_sms_tips", "string", context);
		public static int kgRechargeStateHint = getResourceId("kg_recharge_state_hint", "string", context);
		public static int kgRechargeSuccess = getResourceId("kg_recharge_success", "string", context);
		public static int kgRechargeTabAlipay = getResourceId("kg_recharge_tab_alipay", "string", context);
		public static int kgRechargeTabKubi = getResourceId("kg_recharge_tab_kubi", "string", context);
		public static int kgRechargeTabMobliecard = getResourceId("kg_recharge_tab_mobliecard", "string", context);
		public static int kgRechargeTabUnion = getResourceId("kg_recharge_tab_union", "string", context);
		public static int kgRechargeTips = getResourceId("kg_recharge_tips", "string", context);
		public static int kgRechargeType = getResourceId("kg_recharge_type", "string", context);
		public static int kgRechargeUnitKubi = getResourceId("kg_recharge_unit_kubi", "string", context);
		public static int kgRechargeYoubiTips = getResourceId("kg_recharge_youbi_tips", "string", context);
		public static int kgRecommend = getResourceId("kg_recommend", "string", context);
		public static int kgRecommendRegisterUsername = getResourceId("kg_recommend_register_username", "string",
				context);
		public static int kgRecordHistoryOtherMsg = getResourceId("kg_record_history_other_msg", "string", context);
		public static int kgRefresh = getResourceId("kg_refresh", "string", context);
		public static int kgRegetAfter180Second = getResourceId("kg_reget_after_180_second", "string", context);
		public static int kgRegexCode = getResourceId("kg_regex_code", "string", context);
		public static int kgRegisterAccountConfirm = getResourceId("kg_register_account_confirm", "string", context);
		public static int kgRegisterByAccount = getResourceId("kg_register_by_account", "string", context);
		public static int kgRegisterByPhone = getResourceId("kg_register_by_phone", "string", context);
		public static int kgRegisterCancel = getResourceId("kg_register_cancel", "string", context);
		public static int kgRegisterForumNotice = getResourceId("kg_register_forum_notice", "string", context);
		public static int kgRegisterKugouAccount = getResourceId("kg_register_kugou_account", "string", context);
		public static int kgRegisterKugouChange = getResourceId("kg_register_kugou_change", "string", context);
		public static int kgRegisterKugouChangePasswdHint = getResourceId("kg_register_kugou_change_passwd_hint",
				"string", context);
		public static int kgRegisterKugouChangePasswdTips = getResourceId("kg_register_kugou_change_passwd_tips",
				"string", context);
		public static int kgRegisterKugouPasswd = getResourceId("kg_register_kugou_passwd", "string", context);
		public static int kgRegisterRetrieveLocalNumFail = getResourceId("kg_register_retrieve_local_num_fail",
				"string", context);
		public static int kgRegisterRetrieveLocalNumOk = getResourceId("kg_register_retrieve_local_num_ok", "string",
				context);
		public static int kgRegisterSubmit = getResourceId("kg_register_submit", "string", context);
		public static int kgRegisterSuccessTips = getResourceId("kg_register_success_tips", "string", context);
		public static int kgRegisterTemporary = getResourceId("kg_register_temporary", "string", context);
		public static int kgRegisterTips = getResourceId("kg_register_tips", "string", context);
		public static int kgRegisterTitle = getResourceId("kg_register_title", "string", context);
		public static int kgRegisterTopTips = getResourceId("kg_register_top_tips", "string", context);
		public static int kgRequestRechargeRecordFaile = getResourceId("kg_request_recharge_record_faile", "string",
				context);
		public static int kgRequestingExchange = getResourceId("kg_requesting_exchange", "string", context);
		public static int kgRequstFaile = getResourceId("kg_requst_faile", "string", context);
		public static int kgRequstOnceMore = getResourceId("kg_requst_once_more", "string", context);
		public static int kgResetSecurityPsd = getResourceId("kg_reset_security_psd", "string", context);

		public static int kgSave = getResourceId("kg_save", "string", context);
		public static int kgSavingCardPay = getResourceId("kg_saving_card_pay", "string", context);
		public static int kgSecurityEmail = getResourceId("kg_security_email", "string", context);
		public static int kgSecurityEmailTip = getResourceId("kg_security_email_tip", "string", context);
		public static int kgSecurityPayPsd = getResourceId("kg_security_pay_psd", "string", context);
		public static int kgSecurityPayPsdTip = getResourceId("kg_security_pay_psd_tip", "string", context);
		public static int kgSecurityPhone = getResourceId("kg_security_phone", "string", context);
		public static int kgSecurityPhoneTip = getResourceId("kg_security_phone_tip", "string", context);
		public static int kgSecurityQuestion = getResourceId("kg_security_question", "string", context);
		public static int kgSecurityQuestionTip = getResourceId("kg_security_question_tip", "string", context);
		public static int kgSecurityScore = getResourceId("kg_security_score", "string", context);
		public static int kgSecuritySetTip = getResourceId("kg_security_set_tip", "string", context);
		public static int kgSelectCardMoney = getResourceId("kg_select_card_money", "string", context);
		public static int kgSelectOrInputCardMoney = getResourceId("kg_select_or_input_card_money", "string", context);
		public static int kgSelectOrInputKubiCardMoney = getResourceId("kg_select_or_input_kubi_card_money", "string",
				context);
		public static int kgSelectSecurityQuestion = getResourceId("kg_select_security_question", "string", context);
		public static int kgSendGetPasswdEmail = getResourceId("kg_send_get_passwd_email", "string", context);
		public static int kgSendValidateCode = getResourceId("kg_send_validate_code", "string", context);
		public static int kgSentValidateCodeHints = getResourceId("kg_sent_validate_code_hints", "string", context);
		public static int kgSentValidateCodeHintsTwo = getResourceId("kg_sent_validate_code_hints_two", "string",
				context);
		public static int kgSerialNum = getResourceId("kg_serial_num", "string", context);
		public static int kgSetLoginPsd = getResourceId("kg_set_login_psd", "string", context);
		public static int kgSetPayPsdSuccess = getResourceId("kg_set_pay_psd_success", "string", context);
		public static int kgSetPsd = getResourceId("kg_set_psd", "string", context);
		public static int kgSetSecurityPsd = getResourceId("kg_set_security_psd", "string", context);
		public static int kgSetSecurityQuesition = getResourceId("kg_set_security_quesition", "string", context);
		public static int kgSex = getResourceId("kg_sex", "string", context);
		public static int kgSignatureRule = getResourceId("kg_signature_rule", "string", context);
		public static int kgSingeTempAccountChangeWarn = getResourceId("kg_singe_temp_account_change_warn", "string",
				context);
		/**
		 * "kg_smsCode_toast_head" and the tail on the next line keep the capital C.
		 * "kg_smscode_toast_head" would not match.
		 */
		public static int kgSmsCodeToastHead = getResourceId("kg_smsCode_toast_head", "string", context);
		public static int kgSmsCodeToastTail = getResourceId("kg_smsCode_toast_tail", "string", context);
		public static int kgSubmit = getResourceId("kg_submit", "string", context);
		public static int kgSubmitModify = getResourceId("kg_submit_modify", "string", context);
		public static int kgSuggestBindphone = getResourceId("kg_suggest_bindphone", "string", context);
		public static int kgSuggestBindphoneSinlgline = getResourceId("kg_suggest_bindphone_sinlgline", "string",
				context);
		public static int kgTakePhoto = getResourceId("kg_take_photo", "string", context);
		public static int kgTaohaoSuccess = getResourceId("kg_taohao_success", "string", context);
		public static int kgTelecomCardPay = getResourceId("kg_telecom_card_pay", "string", context);
		public static int kgTime = getResourceId("kg_time", "string", context);
		public static int kgUnbindphoneTips = getResourceId("kg_unbindphone_tips", "string", context);
		public static int kgUnicomCardPay = getResourceId("kg_unicom_card_pay", "string", context);
		public static int kgUnionBankPay = getResourceId("kg_union_bank_pay", "string", context);
		public static int kgUpdateSecurityPsd = getResourceId("kg_update_security_psd", "string", context);
		public static int kgUseNow = getResourceId("kg_use_now", "string", context);
		public static int kgUseOtherPhoneNum = getResourceId("kg_use_other_phone_num", "string", context);
		public static int kgUserCenter = getResourceId("kg_user_center", "string", context);
		public static int kgUsercenterAccountSafety = getResourceId("kg_usercenter_account_safety", "string", context);
		public static int kgUsercenterActiuser = getResourceId("kg_usercenter_actiuser", "string", context);
		public static int kgUsercenterBindphone = getResourceId("kg_usercenter_bindphone", "string", context);
		public static int kgUsercenterBindphoneFree = getResourceId("kg_usercenter_bindphone_free", "string", context);
		public static int kgUsercenterHadbondPhone = getResourceId("kg_usercenter_hadbond_phone", "string", context);
		public static int kgUsercenterInformalAccountTip = getResourceId("kg_usercenter_informal_account_tip",
				"string", context);
		public static int kgUsercenterKubiBalance = getResourceId("kg_usercenter_kubi_balance", "string", context);
		public static int kgUsercenterModifySucess = getResourceId("kg_usercenter_modify_sucess", "string", context);
		public static int kgUsercenterMynews = getResourceId("kg_usercenter_mynews", "string", context);
		/**
		 * kgUsercenterNewpswRule reads "kg_usercenter_newpsew_rule". As elsewhere, only the string
		 * decides the match.
		 */
		public static int kgUsercenterNewpswRule = getResourceId("kg_usercenter_newpsew_rule", "string", context);
		public static int kgUsercenterPleaseModifypsw = getResourceId("kg_usercenter_please_modifypsw", "string",
				context);
		public static int kgUsercenterUnbondPhone = getResourceId("kg_usercenter_unbond_phone", "string", context);
		public static int kgUserinfoBindphone = getResourceId("kg_userinfo_bindphone", "string", context);
		public static int kgUserinfoIdcard = getResourceId("kg_userinfo_idcard", "string", context);
		public static int kgUserinfoRealname = getResourceId("kg_userinfo_realname", "string", context);
		public static int kgUserinfoSecurityEmail = getResourceId("kg_userinfo_security_email", "string", context);
		public static int kgUsername = getResourceId("kg_username", "string", context);
		public static int kgUsernameInputLongTips = getResourceId("kg_username_input_long_tips", "string", context);
		public static int kgUsernameOrPasswordError = getResourceId("kg_username_or_password_error", "string", context);
		public static int kgValidateCode = getResourceId("kg_validate_code", "string", context);
		public static int kgWarmHint = getResourceId("kg_warm_hint", "string", context);
		public static int kgWarmHint1 = getResourceId("kg_warm_hint_1", "string", context);
		public static int kgWithoutBindPhoneLink = getResourceId("kg_without_bind_phone_link", "string", context);
		public static int kgYouCouldChoose = getResourceId("kg_you_could_choose", "string", context);
		public static int kgYourPhoneNum = getResourceId("kg_your_phone_num", "string", context);

		/**
		 * From "money" on, the names have no common prefix. "money" and the short names after it
		 * match any string of exactly that name in the package.
		 */
		public static int money = getResourceId("money", "string", context);
		public static int networkError = getResourceId("network_error", "string", context);
		public static int payecoConfirm = getResourceId("payeco_confirm", "string", context);
		public static int payecoErrorGetOrderError = getResourceId("payeco_error_get_order_error", "string", context);
		public static int payecoKeyboard = getResourceId("payeco_keyboard", "string", context);
		public static int payecoKeyboardCharacter = getResourceId("payeco_keyboard_character", "string", context);
		public static int payecoKeyboardConfirm = getResourceId("payeco_keyboard_confirm", "string", context);
		public static int payecoKeyboardDelete = getResourceId("payeco_keyboard_delete", "string", context);
		public static int payecoKeyboardDigital = getResourceId("payeco_keyboard_digital", "string", context);
		public static int payecoKeyboardEditHint = getResourceId("payeco_keyboard_edit_hint", "string", context);
		public static int payecoKeyboardNext = getResourceId("payeco_keyboard_next", "string", context);
		public static int payecoKeyboardPre = getResourceId("payeco_keyboard_pre", "string", context);
		public static int payecoKeyboardSymbol = getResourceId("payeco_keyboard_symbol", "string", context);
		public static int payecoKeyboardTips = getResourceId("payeco_keyboard_tips", "string", context);
		public static int payecoNetworkError = getResourceId("payeco_networkError", "string", context);
		public static int payecoPayCvn2 = getResourceId("payeco_pay_cvn2", "string", context);
		public static int payecoPayValidate = getResourceId("payeco_pay_validate", "string", context);
		public static int payecoPluginIniting = getResourceId("payeco_plugin_initing", "string", context);
		public static int payecoPluginPayFail = getResourceId("payeco_plugin_pay_fail", "string", context);
		public static int payecoPluginPayInitFail = getResourceId("payeco_plugin_pay_init_fail", "string", context);
		public static int payecoPluginPayVerifyFail = getResourceId("payeco_plugin_pay_verify_fail", "string", context);
		public static int payecoPrompt = getResourceId("payeco_prompt", "string", context);
		public static int phoneError = getResourceId("phone_error", "string", context);
		public static int phoneInfo = getResourceId("phone_info", "string", context);
		public static int phoneInfoMore = getResourceId("phone_info_more", "string", context);
		public static int phoneNumber = getResourceId("phone_number", "string", context);
		public static int productName = getResourceId("product_name", "string", context);
		public static int promptPayment = getResourceId("prompt_payment", "string", context);
		public static int simError = getResourceId("sim_error", "string", context);
		public static int smsSendFail = getResourceId("sms_send_fail", "string", context);
		public static int smscodeError = getResourceId("smscode_error", "string", context);
		public static int smscodeInfo = getResourceId("smscode_info", "string", context);
		public static int toPay = getResourceId("to_pay", "string", context);
		public static int userConfirm = getResourceId("user_confirm", "string", context);
		public static int userOrder = getResourceId("user_order", "string", context);
		public static int waitting = getResourceId("waitting", "string", context);
		public static int appNameVsofo = getResourceId("app_name_vsofo", "string", context);
		/**
		 * payfail reads "pay_fail". payWarning, two lines down, reads "pay_warning", a name that
		 * IdRes.payWarning also reads as an id. Both lookups can succeed at once with different
		 * values.
		 */
		public static int payfail = getResourceId("pay_fail", "string", context);
		public static int paySuccess = getResourceId("pay_success", "string", context);
		public static int payWarning = getResourceId("pay_warning", "string", context);
		public static int exitPay = getResourceId("exit_pay", "string", context);
		public static int smsCode = getResourceId("sms_code", "string", context);
		public static int orderError = getResourceId("order_error", "string", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int accountSecurityTitle = getResourceId("kg_account_security_title", "string", context);
		public static int account_already_registered_notice = getResourceId("kg_account_already_registered_notice", "string", context);
		public static int account_change_reboot_tips = getResourceId("kg_account_change_reboot_tips", "string", context);
		/**
		 * account_security_title repeats the lookup of accountSecurityTitle, the field just above
		 * it. Both hold one string ID.
		 */
		public static int account_security_title = getResourceId("kg_account_security_title", "string", context);
		public static int bindPhoneTitle = getResourceId("kg_bind_phone_title", "string", context);
		public static int chargeHistoryTitle = getResourceId("kg_charge_history_title", "string", context);
		public static int error_code_notice = getResourceId("kg_error_code_notice", "string", context);
		/**
		 * exchangeMode reads "kg_text_mode_kubi", the same name as kg_text_mode_kubi further down,
		 * not a name built from "exchange". The two fields share one ID.
		 */
		public static int exchangeMode = getResourceId("kg_text_mode_kubi", "string", context);
		public static int faqTitle = getResourceId("kg_faq_title", "string", context);
		public static int faq_detail_title = getResourceId("kg_faq_detail_title", "string", context);
		public static int forbid_exit_notice = getResourceId("kg_forbid_exit_notice", "string", context);
		public static int forgotPayPasswordTitle = getResourceId("kg_forgot_pay_password_title", "string", context);
		public static int game_forum_title = getResourceId("kg_game_forum_title", "string", context);
		public static int kg_reset_pay_password_title = getResourceId("kg_reset_pay_password_title", "string", context);
		public static int kg_text_mode_channel = getResourceId("kg_text_mode_channel", "string", context);
		public static int kg_text_mode_kubi = getResourceId("kg_text_mode_kubi", "string", context);
		public static int kg_text_mode_paypal = getResourceId("kg_text_mode_paypal", "string", context);
		public static int kg_text_mode_phone = getResourceId("kg_text_mode_phone", "string", context);
		public static int kg_text_mode_phonecard = getResourceId("kg_text_mode_phonecard", "string", context);
		public static int kg_text_mode_unionpay = getResourceId("kg_text_mode_unionpay", "string", context);
		public static int layoutLoadFailed = getResourceId("kg_layout_load_failed", "string", context);
		public static int layoutNotFound = getResourceId("kg_layout_not_found", "string", context);
		public static int layout_load_failed = getResourceId("kg_layout_load_failed", "string", context);
		public static int layout_missing_tip = getResourceId("kg_layout_missing_tip", "string", context);
		public static int layout_not_found = getResourceId("kg_layout_not_found", "string", context);
		/**
		 * loadLayoutFailed reads "kg_load_layout_failed", a different name from the
		 * "kg_layout_load_failed" that layoutLoadFailed and layout_load_failed read. Word order
		 * matters to the lookup.
		 */
		public static int loadLayoutFailed = getResourceId("kg_load_layout_failed", "string", context);
		public static int loginTitle = getResourceId("kg_login_title", "string", context);
		public static int messageDetailTitle = getResourceId("kg_message_detail_title", "string", context);
		public static int messageListTitle = getResourceId("kg_message_list_title", "string", context);
		public static int modifyPasswordTitle = getResourceId("kg_modify_password_title", "string", context);
		public static int modifyPayPasswordTitle = getResourceId("kg_modify_pay_password_title", "string", context);
		public static int password_invalid = getResourceId("kg_password_invalid", "string", context);
		public static int phone_already_registered = getResourceId("kg_phone_already_registered", "string", context);
		public static int qqNumber = getResourceId("kg_qq_number", "string", context);
		public static int qqServiceTip = getResourceId("kg_qq_service_tip", "string", context);
		public static int rebootConfirm = getResourceId("kg_reboot_confirm", "string", context);
		public static int recharge_help_game_coin = getResourceId("kg_recharge_help_game_coin", "string", context);
		public static int recharge_help_gift = getResourceId("kg_recharge_help_gift", "string", context);
		public static int recharge_help_money = getResourceId("kg_recharge_help_money", "string", context);
		public static int recharge_help_phone_card = getResourceId("kg_recharge_help_phone_card", "string", context);
		public static int recharge_help_sms = getResourceId("kg_recharge_help_sms", "string", context);
		public static int recharge_title = getResourceId("kg_recharge_title", "string", context);
		public static int registerPrompt = getResourceId("kg_register_prompt", "string", context);
		public static int registerSuccessTitle = getResourceId("kg_register_success_title", "string", context);
		public static int register_by_phone_title = getResourceId("kg_register_by_phone_title", "string", context);
		public static int register_title = getResourceId("kg_register_title", "string", context);
		public static int remaining_times_prefix = getResourceId("kg_remaining_times_prefix", "string", context);
		public static int remaining_times_suffix = getResourceId("kg_remaining_times_suffix", "string", context);
		public static int securityQuestionTitle = getResourceId("kg_security_question_title", "string", context);
		public static int servicePhone = getResourceId("kg_service_phone", "string", context);
		/**
		 * serviceQq and service_qq read "kg_service_qq" as a string, while IdRes.serviceQq reads
		 * the same name as an id. servicePhone and service_phone pair the same way, and serviceTel
		 * likewise has an id counterpart in IdRes.
		 */
		public static int serviceQq = getResourceId("kg_service_qq", "string", context);
		public static int serviceTel = getResourceId("kg_service_tel", "string", context);
		public static int service_phone = getResourceId("kg_service_phone", "string", context);
		public static int service_qq = getResourceId("kg_service_qq", "string", context);
		public static int setLoginPasswordTitle = getResourceId("kg_set_login_password_title", "string", context);
		public static int setPayPasswordTitle = getResourceId("kg_set_pay_password_title", "string", context);
		public static int set_password_title = getResourceId("kg_set_password_title", "string", context);
		public static int smsTimesPrefix = getResourceId("kg_sms_times_prefix", "string", context);
		public static int smsTimesSuffix = getResourceId("kg_sms_times_suffix", "string", context);
		public static int userCenterTitle = getResourceId("kg_user_center_title", "string", context);
		public static int userInfoTitle = getResourceId("kg_user_info_title", "string", context);
		/**
		 * Last string lookup; StringRes is initialized once this returns. Nothing in the class
		 * reads the text itself.
		 */
		public static int user_agreement = getResourceId("kg_user_agreement", "string", context);
	}

	/**
	 * Holds style and theme IDs, for example a value for Activity.setTheme or for a dialog's theme
	 * argument. A missing style yields 0 here without any error. What a 0 does at its point of use
	 * depends on the API receiving it, and no code here checks it.
	 */
	public static final class StyleRes {
		public StyleRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Capitalized names such as "AppBaseTheme" and "AppTheme" are matched with that case; the
		 * lookup does not lower-case style names.
		 */
		public static int appBaseTheme = getResourceId("AppBaseTheme", "style", context);
		public static int appTheme = getResourceId("AppTheme", "style", context);
		public static int customDialog = getResourceId("CustomDialog", "style", context);
		public static int dialog = getResourceId("Dialog", "style", context);
		public static int gridPasswordView = getResourceId("GridPasswordView", "style", context);
		/**
		 * Names containing an underscore, such as "GridPasswordView_EditText", are passed exactly
		 * as written. Only a style that the resource table lists under exactly that name is found.
		 */
		public static int gridPasswordViewEditText = getResourceId("GridPasswordView_EditText", "style", context);
		public static int gridPasswordViewTextView = getResourceId("GridPasswordView_TextView", "style", context);
		public static int kgAcSdkBaseTheme = getResourceId("kg_acSdkBaseTheme", "style", context);
		public static int kgCustomProgressDialog = getResourceId("kg_CustomProgressDialog", "style", context);
		/**
		 * "kg_KYTheme" and the divider variants after it are separate lookups. Nothing here links
		 * a child style to its parent.
		 */
		public static int kgKYTheme = getResourceId("kg_KYTheme", "style", context);

		public static int kgKYThemeDivider = getResourceId("kg_KYTheme_Divider", "style", context);
		public static int kgKYThemeDividerHorizontal = getResourceId("kg_KYTheme_Divider_Horizontal", "style", context);
		public static int kgKYThemeDividerVertical = getResourceId("kg_KYTheme_Divider_Vertical", "style", context);
		public static int kgKYThemeRadioButtonTab = getResourceId("kg_KYTheme_RadioButton_Tab", "style", context);
		public static int kgKYThemeWidgetDialog = getResourceId("kg_KYTheme_Widget_Dialog", "style", context);
		public static int kgMyActivity = getResourceId("kg_MyActivity", "style", context);
		public static int kgMyAnimation = getResourceId("kg_MyAnimation", "style", context);

		public static int kgProgressBarLoadingSmall = getResourceId("kg_ProgressBar_Loading_Small", "style", context);
		public static int kgSdkBaseTheme = getResourceId("kg_SdkBaseTheme", "style", context);
		public static int kgSdkTheme = getResourceId("kg_SdkTheme", "style", context);
		public static int kgThemeCustomDialog = getResourceId("kg_Theme_CustomDialog", "style", context);
		public static int kgUserCenterDialogButton = getResourceId("kg_user_center_dialog_button", "style", context);

		public static int notificationText = getResourceId("NotificationText", "style", context);
		public static int notificationTitle = getResourceId("NotificationTitle", "style", context);
		public static int themeUPPay = getResourceId("Theme_UPPay", "style", context);

		public static int payecoFullHeightDialog = getResourceId("payeco_fullHeightDialog", "style", context);
		public static int payecoKeyboardButton = getResourceId("payeco_keyboardButton", "style", context);
		public static int payecoKeyboardDigitButtonHx = getResourceId("payeco_keyboardDigitButton_hx", "style",
				context);
		public static int payecoDatepPickDialog = getResourceId("payeco_datepPickDialog", "style", context);
		public static int payecoPluginNormalText = getResourceId("payeco_pluginNormalText", "style", context);
		public static int payecoPluginSpinnerButton = getResourceId("payeco_pluginSpinnerButton", "style", context);
		public static int transcutestyleVsofo = getResourceId("transcutestyle_vsofo", "style", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int buttonDialogStyle = getResourceId("kg_button_dialog_style", "style", context);
		/**
		 * copyCodeDialogStyle and the other fields in this group read kg_ names ending in "_style"
		 * or "_theme". Each is a separate style with its own lookup.
		 */
		public static int copyCodeDialogStyle = getResourceId("kg_copy_code_dialog_style", "style", context);
		public static int gameCenterTheme = getResourceId("kg_game_center_theme", "style", context);
		public static int kg_avatar_pick_dialog_style = getResourceId("kg_avatar_pick_dialog_style", "style", context);
		public static int kg_loading_dialog_style = getResourceId("kg_loading_dialog_style", "style", context);
		public static int sdkTheme = getResourceId("kg_sdk_theme", "style", context);
		/**
		 * Last style lookup; StyleRes is initialized once it returns.
		 */
		public static int vipDialogTheme = getResourceId("kg_vip_dialog_theme", "style", context);
	}

	/**
	 * Holds color resource IDs, not color values. The ARGB int comes from a Resources colour
	 * getter called with this ID, and that getter throws Resources.NotFoundException for 0.
	 * Passing one of these fields straight to a method that takes a colour int would paint with
	 * the ID's bits, not with the colour.
	 */
	public static final class ColorRes {
		public ColorRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * "dialog_top_line" has no kg_ prefix. Like every name here, it is looked up in the app's
		 * own package only.
		 */
		public static int dialogTopLine = getResourceId("dialog_top_line", "color", context);
		public static int kgBlueBtnPressed = getResourceId("kg_blue_btn_pressed", "color", context);
		public static int kgCommonBackground = getResourceId("kg_common_background", "color", context);
		public static int kgCommonBackgroundDark = getResourceId("kg_common_background_dark", "color", context);
		public static int kgCommonBackgroundLighter = getResourceId("kg_common_background_lighter", "color", context);
		public static int kgCommonBlack = getResourceId("kg_common_black", "color", context);
		public static int kgCommonBlue = getResourceId("kg_common_blue", "color", context);
		public static int kgCommonBlueDeep = getResourceId("kg_common_blue_deep", "color", context);
		public static int kgCommonBlueKugou = getResourceId("kg_common_blue_kugou", "color", context);
		public static int kgCommonBlueLighter = getResourceId("kg_common_blue_lighter", "color", context);
		public static int kgCommonBtnPressed = getResourceId("kg_common_btn_pressed", "color", context);
		public static int kgCommonDivider = getResourceId("kg_common_divider", "color", context);
		public static int kgCommonGrayDarker = getResourceId("kg_common_gray_darker", "color", context);
		/**
		 * Whatever a colour's name suggests, this field holds only the resource ID. The colour
		 * itself comes from the resource when it is read.
		 */
		public static int kgCommonGrayE5e5e5 = getResourceId("kg_common_gray_e5e5e5", "color", context);
		public static int kgCommonGrayLighter = getResourceId("kg_common_gray_lighter", "color", context);
		public static int kgCommonGrayLighter1 = getResourceId("kg_common_gray_lighter_1", "color", context);
		public static int kgCommonGrayLighter2 = getResourceId("kg_common_gray_lighter_2", "color", context);
		public static int kgCommonGrayMoreLighter = getResourceId("kg_common_gray_more_lighter", "color", context);
		public static int kgCommonGrayMostLighter = getResourceId("kg_common_gray_most_lighter", "color", context);
		public static int kgCommonGrayNormal = getResourceId("kg_common_gray_normal", "color", context);
		public static int kgCommonGrayPressed = getResourceId("kg_common_gray_pressed", "color", context);
		public static int kgCommonGreen = getResourceId("kg_common_green", "color", context);
		public static int kgCommonGreenLight = getResourceId("kg_common_green_light", "color", context);
		public static int kgCommonHintColor = getResourceId("kg_common_hint_color", "color", context);
		public static int kgCommonOrange = getResourceId("kg_common_orange", "color", context);
		public static int kgCommonRed = getResourceId("kg_common_red", "color", context);
		public static int kgCommonRedLight = getResourceId("kg_common_red_light", "color", context);
		public static int kgCommonTitleBack = getResourceId("kg_common_title_back", "color", context);
		public static int kgCommonTranslucence = getResourceId("kg_common_translucence", "color", context);

		public static int kgCommonTranslucenceLighter = getResourceId("kg_common_translucence_lighter", "color",
				context);
		public static int kgCommonTransparent = getResourceId("kg_common_transparent", "color", context);
		public static int kgCommonWhite = getResourceId("kg_common_white", "color", context);
		public static int kgGrassGreen = getResourceId("kg_grass_green", "color", context);
		public static int kgGreenBtnNormal = getResourceId("kg_green_btn_normal", "color", context);
		public static int kgGreenBtnPressed = getResourceId("kg_green_btn_pressed", "color", context);
		public static int kgItemClick = getResourceId("kg_item_click", "color", context);
		public static int kgKugouGameClosePressed = getResourceId("kg_kugou_game_close_pressed", "color", context);
		public static int kgMagicBtnBgDefault = getResourceId("kg_magic_btn_bg_default", "color", context);
		public static int kgMagicBtnBgPressed = getResourceId("kg_magic_btn_bg_pressed", "color", context);
		public static int kgTitlebarBtnPressed = getResourceId("kg_titlebar_btn_pressed", "color", context);
		public static int kgToolbarCustomviewBtnPressed = getResourceId("kg_toolbar_customview_btn_pressed", "color",
				context);
		public static int kgToolbarLine = getResourceId("kg_toolbar_line", "color", context);
		public static int kgUsercenterItemPressed = getResourceId("kg_usercenter_item_pressed", "color", context);
		public static int kgValidateRegetBtnColorUnenable = getResourceId("kg_validate_reget_btn_color_unenable",
				"color", context);

		public static int payecoBgColor = getResourceId("payeco_bgColor", "color", context);
		public static int payecoHintTextColor = getResourceId("payeco_hintTextColor", "color", context);
		public static int payecoTextColorBlack = getResourceId("payeco_textColorBlack", "color", context);
		public static int payecoTextColorBlue = getResourceId("payeco_textColorBlue", "color", context);
		public static int payecoTextColorGrayTwo = getResourceId("payeco_textColorGrayTwo", "color", context);
		public static int payecoTextColorWhite = getResourceId("payeco_textColorWhite", "color", context);
		public static int payecoTextColorYellow = getResourceId("payeco_textColorYellow", "color", context);
		public static int payecoTipsTextColor = getResourceId("payeco_tipsTextColor", "color", context);
		public static int payecoTitleTextColor = getResourceId("payeco_titleTextColor", "color", context);
		/**
		 * "translucent" is also looked up as a drawable, in DrawableRes.translucent. The two
		 * fields hold different IDs even if both resources exist.
		 */
		public static int translucent = getResourceId("translucent", "color", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int forceUpdateBackground = getResourceId("kg_force_update_background", "color", context);
		public static int itemBgNormal = getResourceId("kg_item_bg_normal", "color", context);
		/**
		 * itemBgPressed reads "kg_item_bg_pressed" as a color. DrawableRes.itemBgPressed reads the
		 * same name as a drawable, a separate lookup with a separate result.
		 */
		public static int itemBgPressed = getResourceId("kg_item_bg_pressed", "color", context);
		public static int moneySelectedText = getResourceId("kg_money_selected_text", "color", context);
		public static int scoreFullColor = getResourceId("kg_score_full_color", "color", context);
		/**
		 * Last color lookup; ColorRes is initialized once it returns.
		 */
		public static int scoreNormalColor = getResourceId("kg_score_normal_color", "color", context);
	}

	/**
	 * The class name is lower-case and used as it stands. It holds dimension IDs; the size is read
	 * with Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which throw
	 * Resources.NotFoundException for 0. The ID does not change with screen density; the value
	 * read with it does.
	 */
	public static final class dimen {
		/**
		 * As with the other holders, construction first resolves every dimension lookup below if
		 * the class is not yet initialized.
		 */
		public dimen() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Width and height are separate names, so either can be 0 on its own if only one of them
		 * is defined.
		 */
		public static int kgAppButtonHeight = getResourceId("kg_app_button_height", "dimen", context);
		public static int kgAppButtonWidth = getResourceId("kg_app_button_width", "dimen", context);
		public static int kgBtnHeight = getResourceId("kg_btn_height", "dimen", context);
		public static int kgBtnWidth = getResourceId("kg_btn_width", "dimen", context);
		public static int kgCommonDialogTitleHeight = getResourceId("kg_common_dialog_title_height", "dimen", context);
		public static int kgCommonDialogTitleSize = getResourceId("kg_common_dialog_title_size", "dimen", context);
		public static int kgCommonIconWidthAndHeight = getResourceId("kg_common_icon_width_and_height", "dimen",
				context);
		public static int kgCommonItemHeight = getResourceId("kg_common_item_height", "dimen", context);

		public static int kgCommonLarge = getResourceId("kg_common_large", "dimen", context);
		public static int kgCommonLarger = getResourceId("kg_common_larger", "dimen", context);
		public static int kgCommonLittle = getResourceId("kg_common_little", "dimen", context);
		public static int kgCommonMedium = getResourceId("kg_common_medium", "dimen", context);
		public static int kgCommonSmall = getResourceId("kg_common_small", "dimen", context);
		public static int kgDownloadMenuHeight = getResourceId("kg_download_menu_height", "dimen", context);
		public static int kgLandPadding = getResourceId("kg_land_padding", "dimen", context);
		public static int kgLandWidth = getResourceId("kg_land_width", "dimen", context);
		public static int kgListIconWidthAndHeight = getResourceId("kg_list_icon_width_and_height", "dimen", context);
		public static int kgMobileCardBtnHeight = getResourceId("kg_mobile_card_btn_height", "dimen", context);

		/**
		 * The payeco text sizes resolve in the same package as the kg_ sizes. There is no separate
		 * lookup path for them.
		 */
		public static int payecoButtonTextsize = getResourceId("payeco_button_textsize", "dimen", context);
		public static int payecoLargeTextsize = getResourceId("payeco_large_textsize", "dimen", context);
		public static int payecoLargerTextsize = getResourceId("payeco_larger_textsize", "dimen", context);
		public static int payecoMiddleTextsize = getResourceId("payeco_middle_textsize", "dimen", context);
		public static int payecoNormalTextsize = getResourceId("payeco_normal_textsize", "dimen", context);
		public static int payecoPwTextsize = getResourceId("payeco_pw_textsize", "dimen", context);
		public static int payecoPwkeyboardButtonTextsize = getResourceId("payeco_pwkeyboard_button_textsize", "dimen",
				context);
		public static int payecoSmallTextsize = getResourceId("payeco_small_textsize", "dimen", context);
		/**
		 * Last dimension lookup; dimen is initialized once it returns.
		 */
		public static int payecoSmallerTextsize = getResourceId("payeco_smaller_textsize", "dimen", context);
	}

	/**
	 * 自定义控件属性资源
	 */
	public static final class styleable {
		/**
		 * Construction initializes the class first if needed, as with the others. Here, though, a
		 * missing Context or a missing R class cannot make that fail, because getStyleableValue
		 * catches everything and leaves the fields null.
		 */
		public styleable() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Filled by reflection rather than getIdentifier. It is null when that lookup fails,
		 * including when setContext has not run before styleable first initializes. A null here
		 * must be checked before the array is used as an attribute array. It also stays null for
		 * the rest of the process, because the initializer never runs again.
		 */
		public static int[] roundImageView = (int[]) getStyleableValue(context, "roundImageView");
		/**
		 * Kept boxed, so a missing R$styleable or field leaves it null, like the array above,
		 * instead of failing this class's initialization. In the generated R$styleable, an int field
		 * such as this one is an index into the matching int[] above; it is not a resource ID.
		 * Example: read the value at index roundImageViewBorderColor of the TypedArray built from
		 * roundImageView.
		 */
		public static Integer roundImageViewBorderColor = (Integer) getStyleableValue(context,
				"roundImageView_border_color");
		/**
		 * An index held in an Integer. When it is null, auto-unboxing it, which happens when it is
		 * passed where an int is expected, throws NullPointerException at that call site.
		 */
		public static Integer roundImageViewBorderThickness = (Integer) getStyleableValue(context,
				"roundImageView_border_thickness");

		/**
		 * Same rules as roundImageView: the array and the index fields below may be null.
		 */
		public static int[] kgUserInfoView = (int[]) getStyleableValue(context, "kg_UserInfoView");
		/**
		 * Indices into kgUserInfoView, found under "kg_UserInfoView_..." names. The capitals in
		 * those names must match the generated field names exactly.
		 */
		public static Integer kgUserInfoViewItemTitle = (Integer) getStyleableValue(context,
				"kg_UserInfoView_item_title");
		/**
		 * Null independently of the others: one missing name leaves this field null while its
		 * neighbours can still hold values.
		 */
		public static Integer kgUserInfoViewItemTitleDetail = (Integer) getStyleableValue(context,
				"kg_UserInfoView_item_title_detail");
		/**
		 * Last reflective lookup. The R$styleable class is looked up again on every call, and each
		 * call scans its fields again.
		 */
		public static Integer kgUserInfoViewItemDividerVisible = (Integer) getStyleableValue(context,
				"kg_UserInfoView_item_divider_visible");
	}

	/**
	 * Holds view animation IDs, loaded with AnimationUtils.loadAnimation, which throws
	 * Resources.NotFoundException for an ID of 0.
	 */
	public static final class AnimRes {
		public AnimRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * The open and close, enter and exit names are four separate lookups. Code that passes a
		 * pair of them to Activity.overridePendingTransition, where 0 means no animation for that
		 * side, gets no animation on a side whose name is missing, and no exception.
		 */
		public static int kgActivityCloseEnter = getResourceId("kg_activity_close_enter", "anim", context);
		public static int kgActivityCloseExit = getResourceId("kg_activity_close_exit", "anim", context);
		public static int kgActivityOpenEnter = getResourceId("kg_activity_open_enter", "anim", context);
		public static int kgActivityOpenExit = getResourceId("kg_activity_open_exit", "anim", context);
		public static int kgAnimFadeIn = getResourceId("kg_anim_fade_in", "anim", context);
		public static int kgCustomProgressbar = getResourceId("kg_custom_progressbar", "anim", context);
		public static int kgLoadingSmall = getResourceId("kg_loading_small", "anim", context);

		public static int kgLoginLoading = getResourceId("kg_login_loading", "anim", context);
		// Names the code reads under its own spelling (resource names: ../shared/CONVENTIONS.md).
		public static int fadeIn = getResourceId("kg_fade_in", "anim", context);
		/**
		 * fade_in repeats fadeIn's lookup of "kg_fade_in". kgAnimFadeIn above reads
		 * "kg_anim_fade_in", a different name.
		 */
		public static int fade_in = getResourceId("kg_fade_in", "anim", context);
		public static int kg_loading_anim = getResourceId("kg_loading_anim", "anim", context);
		/**
		 * Last anim lookup; AnimRes is initialized once it returns.
		 */
		public static int loading_rotate = getResourceId("kg_loading_rotate", "anim", context);
	}

	/**
	 * Holds attribute IDs, the values that styleable arrays contain and that
	 * Theme.resolveAttribute takes. An attribute not declared in the app's package gives 0 here.
	 */
	public static final class AttrRes {
		public AttrRes() {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * An attribute ID, unlike styleable.roundImageViewBorderColor, which is an index. When
		 * border_color is declared in the app's package and belongs to roundImageView,
		 * roundImageView[roundImageViewBorderColor] equals this field.
		 */
		public static int borderColor = getResourceId("border_color", "attr", context);
		public static int borderThickness = getResourceId("border_thickness", "attr", context);
		/**
		 * item_divider_visible pairs the same way with styleable.kgUserInfoViewItemDividerVisible,
		 * which is an index into kgUserInfoView.
		 */
		public static int itemDividerVisible = getResourceId("item_divider_visible", "attr", context);
		public static int itemTitle = getResourceId("item_title", "attr", context);
		/**
		 * Last lookup of the file; AttrRes is initialized once it returns.
		 */
		public static int itemTitleDetail = getResourceId("item_title_detail", "attr", context);
	}
}
