/*
 * Builds an IVW measurement code from eight numeric category slots and sends it through the
 * IOLSession library. Each setter writes one slot. Most use the enum's ordinal plus one, and the
 * content slot uses the constant's own code. trackPI formats all eight slots into one code string
 * and logs it together with the stored event type and comment. An instance should be configured
 * first and tracked afterwards; any slot that is not set keeps its default value.
 */
package de.pelreza.currencyconverter.tracking;

import android.util.SparseArray;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

import java.util.Locale;

/**
 * Diese Klasse stellt eine Hilfe bereit um IVW Tracking einfach zu realisieren.</br> Verwendet bei Empfangsnachweisen
 * den Namen Public Identifikation (PI) und bei Nutzungsnachweisen (noPI) den Namen Non Public Identifikation.</br> Eine
 * korrekte Benutzung erfordert das darauffolgende Auslösen eines Ereignisses, wie zum Beispiel:</br>
 * 
 * <pre>
 * IVWHelper ivw = new IVWHelper();
 * ivw.setFormat(Format.VIDEO);
 * ivw.setHomepage(Homepage.HOMEPAGE);
 * ivw.setContent(Content.NEWS);
 * ivw.trackPI();
 * </pre>
 * 
 */
public class IVWHelper {

	/**
	 * Slot 0 values are GERMAN=1, OTHER_CHECKABLE=2 and OTHER_NONCHECKABLE=3, taken from the
	 * ordinal plus one in setLanguage.
	 */
	public static enum Language {
		GERMAN, OTHER_CHECKABLE, OTHER_NONCHECKABLE;

		public static Language getByLocale(Locale locale) {
			// Every locale of language "de", with or without a country, maps to GERMAN. Every other
			// locale gives OTHER_CHECKABLE, and OTHER_NONCHECKABLE is never returned.
			return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? Language.GERMAN : Language.OTHER_CHECKABLE;
		}
	}

	/**
	 * For this enum and every one below except Content, declaration order is the number sent:
	 * moving a constant changes its value in the code string.
	 */
	public static enum Format {
		IMAGE_TEXT, AUDIO, VIDEO, OTHER
	}

	public static enum Producer {
		EDITORIAL_STAFF, USER, UNKNOWN
	}

	public static enum Homepage {
		HOMEPAGE, NOT_HOMEPAGE
	}

	public static enum Delivery {
		ONLINE, MOBILE, CONNECTED_TV
	}

	public static enum App {
		APP, NO_APP
	}

	public static enum PaidContent {
		PAID, FREE
	}

	/**
	 * Here each constant carries an explicit code that is not its position; the two family entries
	 * use 501 and 502 where the sequence would have 5.
	 */
	public static enum Content {
		NEWS(1), SPORTS(2), ENTERTAINMENT_BOULEVARD_STARS_MOVIES_MUSIC(3), FASHION_BEAUTY(4), FAMILY_CHILDREN_LIFEGUIDE_FOCUS_SCHULE(
				501), FAMILY_CHILDREN_LIFEGUIDE_REST(502), LOVE_PSYCHOLOGY_RELATIONSHIP(6), VEHICLES_TRAFFIC_MOBILITY(7), TRAVELLING_TOURISM(8), COMPUTER(9), CONSUMER_ELECTRONICS(
				10), TELECOMMUNICATION_INTERNETSERVICES(11), GAMES(12), HABITATION_REAL_ESTATES_GARDEN_HOUSEHOLD(13), ECONOMY_FINANCE_JOB_CAREER(14), HEALTH(
				15), EAT_DRINK(16), ART_CULTURE_LITERATURE(17), EROTICS(18), SCIENCE_EDUCATION_NATURE_ENVIRONMENT(19), PRODUCT_INFO(20), MISC_MULTI(
				21), OTHER_MONO(22), COMMON_GAMES_SITE(23), CASUAL_GAMES(24), CORE_GAMES(25), OTHER_GAMES(26), SOCIAL_NETWORKING_PRIVATE(
				27), SOCIAL_NETWORKING_BUSINESS(28), DATING(29), NEWSLETTER(30), EMAIL_SMS_ECARDS(31), MESSENGER_CHAT(32), OTHER_NETWORKING(
				33), SEARCH_ENGINES(34), LIBRARIES_DIRECTORIES(35), OTHER_LIBRARIES_DIRECTORIES(
				36), ONLINE_SHOPS_SHOPPING_MALL_AUCTIONS_B2BMARKETPLACES(37), CLASSIFIED_ADS_REAL_ESTATE(38), CLASSIFIED_ADS_JOBS(39), CLASSIFIED_ADS_VEHICLES(
				40), CLASSIFIED_ADS_OTHER(41), OTHER_ECOMMERCE(42);

		/**
		 * A code-to-constant index filled once by the static block below. Enum constants are
		 * created before this static field, so values() is complete when the loop runs.
		 */
		private static final SparseArray<Content> map = new SparseArray<Content>();
		static {
			for (Content c : Content.values()) {
				map.put(c.getCode(), c);
			}
		}
		private int code;

		private Content(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Lowercases the path with the German locale and tests it against prefixes in a fixed
		 * order, so specific paths must stay ahead of general ones. For example, gesundheit/baby/x
		 * gives FAMILY_CHILDREN_LIFEGUIDE_REST rather than HEALTH, and digital/games/x gives GAMES
		 * although the final digital test would give COMPUTER. One contains test also maps to
		 * FASHION_BEAUTY. Anything unmatched, including the empty string, yields OTHER_MONO, and a
		 * null argument throws NullPointerException.
		 */
		public static Content getByAppContent(String appContent) {
			return appContent.toLowerCase(Locale.GERMANY).startsWith("kultur/mode") || appContent.toLowerCase(Locale.GERMANY).contains("best-of-playboy") ? FASHION_BEAUTY
					: (appContent.toLowerCase(Locale.GERMANY).startsWith("gesundheit/ratgeber/psychologie")
							|| appContent.toLowerCase(Locale.GERMANY).startsWith("gesundheit/ratgeber/depression")
							|| appContent.toLowerCase(Locale.GERMANY).startsWith("gesundheit/gesundheitsmanagement") || appContent.toLowerCase(
							Locale.GERMANY).startsWith("gesundheit/baby")) ? FAMILY_CHILDREN_LIFEGUIDE_REST
							: (appContent.toLowerCase(Locale.GERMANY).startsWith("gesundheit/ratgeber/sexualitaet")
									|| appContent.toLowerCase(Locale.GERMANY).startsWith("gesundheit/ratgeber/maenner") || appContent.toLowerCase(
									Locale.GERMANY).startsWith("gesundheit/gesundleben/partnerschaft")) ? LOVE_PSYCHOLOGY_RELATIONSHIP
									: (appContent.toLowerCase(Locale.GERMANY).startsWith("digital/computer") ? COMPUTER
											: (appContent.toLowerCase(Locale.GERMANY).startsWith("digital/multimedia")
													|| appContent.toLowerCase(Locale.GERMANY).startsWith("digital/netzoekonomie-blog") || appContent
														.toLowerCase(Locale.GERMANY).startsWith("digital/gutscheine")) ? CONSUMER_ELECTRONICS
													: (appContent.toLowerCase(Locale.GERMANY).startsWith("digital/internet") || appContent.toLowerCase(
															Locale.GERMANY).startsWith("digital/handy") || appContent.toLowerCase(Locale.GERMANY)
															.startsWith("digital/foto") || appContent.toLowerCase(Locale.GERMANY).startsWith(
															"digital/tarife")) ? TELECOMMUNICATION_INTERNETSERVICES : (appContent
															.toLowerCase(Locale.GERMANY).startsWith("digital/games") ? GAMES
															: (appContent.toLowerCase(Locale.GERMANY).startsWith("kultur/leben/essen") || appContent
																	.toLowerCase(Locale.GERMANY).startsWith("kultur/leben/trinken")) ? EAT_DRINK
																	: ((appContent.toLowerCase(Locale.GERMANY).startsWith("politik") || appContent
																			.toLowerCase(Locale.GERMANY).startsWith("start")) ? NEWS
																			: appContent.toLowerCase(Locale.GERMANY).startsWith("sport") ? SPORTS
																					: appContent.toLowerCase(Locale.GERMANY)
																							.startsWith("schule") ? FAMILY_CHILDREN_LIFEGUIDE_FOCUS_SCHULE
																							: appContent.toLowerCase(Locale.GERMANY).startsWith(
																									"auto") ? VEHICLES_TRAFFIC_MOBILITY
																									: appContent.toLowerCase(Locale.GERMANY)
																											.startsWith("reisen") ? TRAVELLING_TOURISM
																											: appContent.toLowerCase(
																													Locale.GERMANY).startsWith(
																													"immobilien") ? HABITATION_REAL_ESTATES_GARDEN_HOUSEHOLD
																													: appContent
																															.toLowerCase(
																																	Locale.GERMANY)
																															.startsWith(
																																	"finanzen") ? ECONOMY_FINANCE_JOB_CAREER
																															: appContent
																																	.toLowerCase(
																																			Locale.GERMANY)
																																	.startsWith(
																																			"gesundheit") ? HEALTH
																																	: appContent
																																			.toLowerCase(
																																					Locale.GERMANY)
																																			.startsWith(
																																					"kultur") ? ART_CULTURE_LITERATURE
																																			: (appContent
																																					.toLowerCase(
																																							Locale.GERMANY)
																																					.startsWith(
																																							"wissen") ? SCIENCE_EDUCATION_NATURE_ENVIRONMENT
																																					: (appContent
																																							.toLowerCase(
																																									Locale.GERMANY)
																																							.startsWith(
																																									"panorama") ? ENTERTAINMENT_BOULEVARD_STARS_MOVIES_MUSIC
																																							: (appContent
																																									.toLowerCase(
																																											Locale.GERMANY)
																																									.startsWith(
																																											"digital") ? COMPUTER
																																									: OTHER_MONO))))));
		}

		/**
		 * Returns null for a code with no constant, e.g. 5, since SparseArray.get returns null
		 * when the key is absent.
		 */
		public static Content getByCode(int code) {
			return map.get(code);
		}
	}

	private IOLEventType eventType = IOLEventType.ViewAppeared;
	private String comment = null;
	/**
	 * Until a setter runs, these defaults give f100_cur_aa_1-1-1-1-2-1-2-14: German, image-text,
	 * editorial staff, homepage, mobile, app, free, and the finance content code. The array's
	 * eight entries match the eight placeholders in trackPI and getIVWCode.
	 */
	private Integer[] categories = { 1/* language */, 1/* format */, 1/* producer */, 1/* homepage */, 2/* delivery */,
			1/* app */, 2/* payedcontent */, Content.ECONOMY_FINANCE_JOB_CAREER.getCode() };

	/**
	 * Noch niemals benutzen ohne PI Code anzugeben!
	 * 
	 */
	public void trackNoPI() {
		// Logs only the event type, without the category code or the comment built by the setters.
		IOLSession.logEvent(this.eventType);
	}

	/**
	 * Zur Nutzung muss vor jedem Tracking eine Content Kategorie bekannt gemacht werden: </br>
	 * 
	 * <pre>
	 * setContent(Content.NEWS);
	 * trackPI();
	 * </pre>
	 * 
	 */
	public void trackPI() {
		// Each slot fills one %n$d placeholder in order, and the cast passes the array as the
		// varargs itself rather than as a single argument. After setContent(Content.SPORTS), for
		// example, the last number becomes 2.
		String fCode = String.format(Locale.GERMANY, "f100_cur_aa_%1$d-%2$d-%3$d-%4$d-%5$d-%6$d-%7$d-%8$d",
				(Object[]) this.categories);
		IOLSession.logEvent(this.eventType, fCode, this.comment);
	}

	public void setEventType(IOLEventType eventType) {
		this.eventType = eventType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setLanguage(Language language) {
		// Ordinal plus one, so GERMAN becomes 1 and OTHER_NONCHECKABLE becomes 3; the same scheme
		// applies in the setters below, and a null argument throws NullPointerException.
		this.categories[0] = language.ordinal() + 1;
	}

	public void setFormat(Format format) {
		this.categories[1] = format.ordinal() + 1;
	}

	public void setProducer(Producer producer) {
		this.categories[2] = producer.ordinal() + 1;
	}

	public void setHomepage(Homepage homepage) {
		this.categories[3] = homepage.ordinal() + 1;
	}

	public void setDelivery(Delivery delivery) {
		this.categories[4] = delivery.ordinal() + 1;
	}

	public void setApp(App app) {
		this.categories[5] = app.ordinal() + 1;
	}

	public void setPaidContent(PaidContent paidContent) {
		this.categories[6] = paidContent.ordinal() + 1;
	}

	public void setContent(Content content) {
		// Stores the explicit code rather than an ordinal, so FAMILY_CHILDREN_LIFEGUIDE_REST puts
		// 502 in the last slot.
		this.categories[7] = content.getCode();
	}

	/**
	 * Uses the same format string as trackPI, so it returns the code trackPI would send now; the
	 * two strings must change together.
	 */
	public String getIVWCode() {
		return String.format(Locale.GERMANY, "f100_cur_aa_%1$d-%2$d-%3$d-%4$d-%5$d-%6$d-%7$d-%8$d", (Object[]) this.categories);
	}
}
