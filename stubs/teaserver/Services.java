/*
 * Stand-in of the app's server (the backend behind /api/service.ashx, area.js and the uploaded
 * files), written from the app's requests and the bean classes Gson fills from the replies.
 * This file: one method per service_name, each computing its reply from the state; all are
 * registered in the map of the constructor.
 */
package teaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Services {

	/** One call: the parsed data map, and the file of a multipart upload (null otherwise). */
	public static class Call {
		public final JsonObject data;
		public final String fileName;
		public final byte[] file;

		public Call(JsonObject data, String fileName, byte[] file) {
			this.data = data;
			this.fileName = fileName;
			this.file = file;
		}

		/** The value at key as text; "" when absent. */
		public String str(String key) {
			JsonElement e = data.get(key);
			if (e == null || e.isJsonNull()) {
				return "";
			}
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		/** The value at key as a number; 0 when absent or not a number. */
		public int num(String key) {
			try {
				return (int) Double.parseDouble(str(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** A refusal: answered as success:false with this message. */
	public static class Fail extends Exception {
		public Fail(String message) {
			super(message);
		}
	}

	public interface Service {
		JsonElement call(Call c) throws Fail;
	}

	/** service_name to its method */
	final Map<String, Service> services = new HashMap<String, Service>();

	private final State state;
	private final SecureRandom random = new SecureRandom();

	public Services(State state) {
		this.state = state;
		services.put("get_sms_code", this::get_sms_code);
		services.put("member_login", this::member_login);
		services.put("check_login", this::check_login);
		services.put("update_version", this::update_version);
		services.put("get_member_detail", this::get_member_detail);
		services.put("upload_file", this::upload_file);
		services.put("get_near_member_fairy_house_list", this::get_near_member_fairy_house_list);
		services.put("get_home_tea_fairy_house_list", this::get_home_tea_fairy_house_list);
		services.put("get_bbs_tea_fairy_house_list", this::get_bbs_tea_fairy_house_list);
		services.put("query_tea_house_list", this::query_tea_house_list);
		services.put("get_tea_fairy_detail", this::get_tea_fairy_detail);
		services.put("get_tea_fairy_photo_list", this::get_tea_fairy_photo_list);
		services.put("get_tea_house_detail", this::get_tea_house_detail);
		services.put("get_member_address_list", this::get_member_address_list);
		services.put("get_member_amount", this::get_member_amount);
		services.put("booking_order", this::booking_order);
		services.put("get_booking_order_detail", this::get_booking_order_detail);
		services.put("get_member_service_order", this::get_member_service_order);
		services.put("confirm_pay", this::confirm_pay);
		services.put("update_booking_order_status", this::update_booking_order_status);
		services.put("evaluation_order", this::evaluation_order);
		services.put("update_member_gender", this::update_member_gender);
		services.put("update_member_age", this::update_member_age);
		services.put("update_member_nick_name", this::update_member_nick_name);
		services.put("update_member_sign", this::update_member_sign);
		services.put("update_member_photo", this::update_member_photo);
		services.put("add_member_address", this::add_member_address);
		services.put("delete_member_address", this::delete_member_address);
		services.put("get_member_transaction_record", this::get_member_transaction_record);
		services.put("member_withdraw", this::member_withdraw);
		services.put("add_member_transaction_record", this::add_member_transaction_record);
		services.put("get_tea_fairy_category_list", this::get_tea_fairy_category_list);
		services.put("tea_fairy_certification", this::tea_fairy_certification);
		services.put("tea_house_certification", this::tea_house_certification);
		services.put("add_service", this::add_service);
		services.put("add_package_service", this::add_package_service);
		services.put("delete_member_service", this::delete_member_service);
		services.put("add_work_image", this::add_work_image);
		services.put("delete_work_photo", this::delete_work_photo);
		services.put("update_tea_fairy_info", this::update_tea_fairy_info);
		services.put("update_tea_house_info", this::update_tea_house_info);
		services.put("update_member_address", this::update_member_address);
		services.put("get_tea_fairy_house_list", this::get_tea_fairy_house_list);
		services.put("application_enter_tea_house", this::application_enter_tea_house);
		services.put("delete_member_enter_house", this::delete_member_enter_house);
		services.put("get_enter_tea_fairy_list", this::get_enter_tea_fairy_list);
		services.put("update_enter_record_state", this::update_enter_record_state);
		services.put("get_booking_order_list", this::get_booking_order_list);
		services.put("get_sales_order_list", this::get_sales_order_list);
		services.put("sales_order_pay", this::sales_order_pay);
		services.put("get_member_sales_product_list", this::get_member_sales_product_list);
		services.put("get_training_order_list", this::get_training_order_list);
		services.put("training_order_confirm_pay", this::training_order_confirm_pay);
	}

	/** The whole reply to one service call; one call at a time holds the state. */
	public JsonObject answer(String serviceName, Call c) {
		JsonObject reply = new JsonObject();
		Service s = services.get(serviceName);
		synchronized (state) {
			try {
				if (s == null) {
					throw new Fail("未知的服务: " + serviceName);
				}
				JsonElement data = s.call(c);
				reply.addProperty("success", true);
				reply.add("data", data);
			} catch (Fail f) {
				reply.addProperty("success", false);
				reply.addProperty("error_message", f.getMessage());
			}
		}
		return reply;
	}

	private State.Member member(int id) throws Fail {
		State.Member m = state.members.get(id);
		if (m == null) {
			throw new Fail("会员不存在");
		}
		return m;
	}

	/** data: mobile_phone. Makes and keeps a code for the phone; the code is the reply. */
	JsonElement get_sms_code(Call c) throws Fail {
		String phone = c.str("mobile_phone").trim();
		if (phone.isEmpty()) {
			throw new Fail("请输入手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		state.smsCodes.put(phone, code);
		return new JsonPrimitive(code);
	}

	/**
	 * data: mobile_phone, sms_code, device_token, referrer, registration_id, lat, lng, address.
	 * Checks and uses up the code, finds the member by phone or makes a customer, gives a new
	 * token; the member in DbUser's field names is the reply.
	 */
	JsonElement member_login(Call c) throws Fail {
		String phone = c.str("mobile_phone").trim();
		String code = state.smsCodes.get(phone);
		if (code == null || !code.equals(c.str("sms_code").trim())) {
			throw new Fail("验证码错误");
		}
		state.smsCodes.remove(phone);
		State.Member m = state.memberByPhone(phone);
		if (m == null) {
			m = state.newCustomer(phone);
			if (c.data.has("lat") && c.data.has("lng")) {
				try {
					m.lat = Double.parseDouble(c.str("lat"));
					m.lng = Double.parseDouble(c.str("lng"));
				} catch (NumberFormatException e) {
					// no position sent
				}
			}
			m.Address = c.str("address");
		}
		m.Token = UUID.randomUUID().toString().replace("-", "");
		m.LoginDate = State.now();
		m.DeviceToken = c.str("device_token");
		m.RegistrationID = c.str("registration_id");
		return state.dbUser(m);
	}

	/**
	 * data: token (when logged in), and version and type (the map it shares with
	 * update_version). Refused once the token is no longer a member's current one.
	 */
	JsonElement check_login(Call c) throws Fail {
		String token = c.str("token");
		if (token.isEmpty()) {
			return new JsonPrimitive(false);
		}
		State.Member m = state.memberByToken(token);
		if (m == null) {
			throw new Fail("您的账号已在其他手机上登录,请重新登入!");
		}
		return new JsonPrimitive(true);
	}

	/** data: version, type. Tells the newest version and whether the sent one is older. */
	JsonElement update_version(Call c) throws Fail {
		JsonObject o = new JsonObject();
		o.addProperty("version", state.appVersion);
		o.addProperty("type", c.str("type"));
		o.addProperty("need_update", compareVersions(state.appVersion, c.str("version")) > 0);
		return o;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** data: member_id. The member in PersonalInfo.Info's field names. */
	JsonElement get_member_detail(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonObject o = new JsonObject();
		o.addProperty("ID", m.MemberID);
		o.addProperty("NickName", m.Nickname);
		o.addProperty("MobilePhone", m.MobilePhone);
		o.addProperty("Gender", m.Gender);
		o.addProperty("age", m.Age);
		o.addProperty("MemberCategoryID", m.MemberCategoryID);
		o.addProperty("MemberCategoryName", State.categoryName(m.MemberCategoryID));
		o.addProperty("PhotoID", m.PhotoID);
		o.addProperty("PhotoPath", state.url(m.PhotoID));
		o.addProperty("Sign", m.Sign);
		return o;
	}

	/** multipart: data (member_id when sent), files. Keeps the file; replies where it is. */
	JsonElement upload_file(Call c) throws Fail {
		if (c.file == null) {
			throw new Fail("没有上传文件");
		}
		State.StoredFile f = state.addFile(c.fileName, c.file, c.num("member_id"));
		JsonObject o = new JsonObject();
		o.addProperty("ID", f.ID);
		o.addProperty("FilePath", state.url(f.ID));
		o.addProperty("FileName", f.FileName);
		o.addProperty("CreateTime", f.CreateTime);
		return o;
	}

	/** lat and lng of the data; null when not sent. */
	private static double[] position(Call c) {
		try {
			return new double[] { Double.parseDouble(c.str("lat").trim()),
					Double.parseDouble(c.str("lng").trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Kilometres from the position sent, to two places; 0 when none was sent. */
	private static double distance(double[] from, double lat, double lng) {
		return from == null ? 0 : State.cents(State.distanceKm(from[0], from[1], lat, lng));
	}

	/** One page of the list: page_index counts from 0, page_size is 10 when not sent. */
	private static <T> List<T> page(Call c, List<T> all) {
		int size = c.num("page_size");
		if (size <= 0) {
			size = 10;
		}
		int from = Math.max(0, c.num("page_index")) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** One page of the rows the filter keeps, newest (last held) first. */
	private static <T> List<T> newestFirst(Call c, Collection<T> rows, Predicate<T> keep) {
		List<T> kept = new ArrayList<T>();
		for (T row : rows) {
			if (keep.test(row)) {
				kept.add(0, row);
			}
		}
		return page(c, kept);
	}

	/**
	 * The tea fairies (type "0") or tea rooms (type "1") the filter keeps, nearest to the lat/lng
	 * sent first.
	 */
	private List<State.Member> providers(Call c, Predicate<State.Member> filter) {
		int category = "1".equals(c.str("type").trim()) ? 3 : 2;
		List<State.Member> list = new ArrayList<State.Member>();
		for (State.Member m : state.members.values()) {
			if (m.MemberCategoryID == category && filter.test(m)) {
				list.add(m);
			}
		}
		final double[] from = position(c);
		if (from != null) {
			list.sort(Comparator.comparingDouble(m -> State.distanceKm(from[0], from[1], m.lat, m.lng)));
		}
		return list;
	}

	/** The part of a community's name its members' addresses hold: 景山社区 -> 景山. */
	private static String communityKey(String bbsName) {
		String key = bbsName.trim();
		return key.endsWith("社区") ? key.substring(0, key.length() - 2) : key;
	}

	private static boolean inCommunity(State.Member m, String key) {
		return m.Address != null && m.Address.contains(key);
	}

	/** The seeded stars averaged with the ratings of the member's orders. */
	private int stars(State.Member m) {
		int sum = m.StarCount;
		int count = m.StarCount > 0 ? 1 : 0;
		for (State.Order o : state.orders.values()) {
			if (o.TeaFairyHouseID == m.MemberID && o.StarCount > 0) {
				sum += o.StarCount;
				count++;
			}
		}
		return count == 0 ? 0 : Math.round((float) sum / count);
	}

	/**
	 * One page of the members: fairies in NearTeaFairyList.TeaFairyInfo's field names, rooms in
	 * TeaRoomList.TeaRoomInfo's.
	 */
	private JsonArray providerPage(Call c, List<State.Member> members) {
		double[] from = position(c);
		JsonArray a = new JsonArray();
		for (State.Member m : page(c, members)) {
			JsonObject o = new JsonObject();
			o.addProperty("MemberID", m.MemberID);
			o.addProperty("Name", m.Nickname);
			o.addProperty("Address", m.Address);
			o.addProperty("PhotoPath", state.url(m.PhotoID));
			o.addProperty("Instroduction", m.Instroduction);
			o.addProperty("StarCount", stars(m));
			o.addProperty("Price", m.Price);
			o.addProperty("Distance", distance(from, m.lat, m.lng));
			if (m.MemberCategoryID == 2) {
				o.addProperty("Level", m.Level);
				o.addProperty("Specialty", m.Specialty);
				o.add("lstMemberImageInfo", workPhotos(m));
			}
			a.add(o);
		}
		return a;
	}

	/** The first three work photos of a fairy, as the lists show them. */
	private JsonArray workPhotos(State.Member fairy) {
		JsonArray images = new JsonArray();
		for (int id : fairy.WorkPhotoIDs) {
			if (images.size() == 3) {
				break;
			}
			JsonObject image = new JsonObject();
			image.addProperty("MemberImageID", id);
			image.addProperty("MemberImagePath", state.url(id));
			images.add(image);
		}
		return images;
	}

	/** data: type, lat, lng, page_index, page_size. The nearest fairies or rooms. */
	JsonElement get_near_member_fairy_house_list(Call c) throws Fail {
		return providerPage(c, providers(c, m -> true));
	}

	/**
	 * data: type, lat, lng. The communities, nearest first, in CommunityList.DATA's names: how
	 * many fairies and rooms each holds, and up to four of its fairies (type "0") or three of its
	 * rooms (type "1": the room banner card has three cells and shows none for a longer list),
	 * nearest first.
	 */
	JsonElement get_home_tea_fairy_house_list(Call c) throws Fail {
		final double[] from = position(c);
		List<State.Community> communities = new ArrayList<State.Community>(state.communities);
		if (from != null) {
			communities.sort(Comparator.comparingDouble(b -> State.distanceKm(from[0], from[1], b.lat, b.lng)));
		}
		int shown = "1".equals(c.str("type").trim()) ? 3 : 4;
		JsonArray a = new JsonArray();
		for (State.Community b : communities) {
			final String key = communityKey(b.BBSName);
			int fairies = 0;
			int houses = 0;
			for (State.Member m : state.members.values()) {
				if (inCommunity(m, key)) {
					if (m.MemberCategoryID == 2) {
						fairies++;
					} else if (m.MemberCategoryID == 3) {
						houses++;
					}
				}
			}
			JsonArray photos = new JsonArray();
			for (State.Member m : providers(c, m -> inCommunity(m, key))) {
				if (photos.size() == shown) {
					break;
				}
				JsonObject p = new JsonObject();
				p.addProperty("Name", m.Nickname);
				p.addProperty("PhotoPath", state.url(m.PhotoID));
				photos.add(p);
			}
			JsonObject o = new JsonObject();
			o.addProperty("BBSName", b.BBSName);
			o.addProperty("MemberTeaFairyCount", fairies);
			o.addProperty("MemberHouseCount", houses);
			o.addProperty("Distance", distance(from, b.lat, b.lng));
			o.addProperty("PhotoPath", state.url(b.PhotoID));
			o.add("lstMemberPhotoInfo", photos);
			a.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("lstMemberServiceTeaFiaryInfo", a);
		return data;
	}

	/**
	 * data: type, address (the community's name), lat, lng, page_index, page_size. The
	 * community's fairies or rooms, nearest first.
	 */
	JsonElement get_bbs_tea_fairy_house_list(Call c) throws Fail {
		final String key = communityKey(c.str("address"));
		return providerPage(c, providers(c, m -> inCommunity(m, key)));
	}

	/**
	 * data: type, keyword, lat, lng, page_index, page_size. The fairies or rooms whose name,
	 * specialty, level, address or service area holds the text, nearest first.
	 */
	JsonElement query_tea_house_list(Call c) throws Fail {
		final String text = c.str("keyword").trim();
		return providerPage(c, providers(c, m -> contains(m.Nickname, text) || contains(m.Specialty, text)
				|| contains(m.Level, text) || contains(m.Address, text) || contains(m.ServiceArea, text)));
	}

	private static boolean contains(String field, String text) {
		return field != null && field.contains(text);
	}

	/** A service or package in the field names of the detail beans' item classes. */
	private JsonObject item(State.Item i, int memberId) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", i.ID);
		o.addProperty("MemberID", memberId);
		o.addProperty("Name", i.Name);
		o.addProperty("Specification", i.Specification);
		o.addProperty("Unit", i.Unit);
		o.addProperty("ImageID", i.ImageID);
		o.addProperty("ImagePath", state.url(i.ImageID));
		o.addProperty("Price", i.Price);
		o.addProperty("Instroduction", i.Instroduction);
		o.addProperty("InventoryQuantity", i.InventoryQuantity);
		o.addProperty("BusinessDate", i.BusinessDate);
		return o;
	}

	private JsonArray items(List<State.Item> list, int memberId) {
		JsonArray a = new JsonArray();
		for (State.Item i : list) {
			a.add(item(i, memberId));
		}
		return a;
	}

	/** The member, who must be of this category. */
	private State.Member provider(int id, int category) throws Fail {
		State.Member m = state.members.get(id);
		if (m == null || m.MemberCategoryID != category) {
			throw new Fail(category == 2 ? "茶仙子不存在" : "茶室不存在");
		}
		return m;
	}

	/**
	 * data: member_id. The fairy in TeaFairyDetailInfo.DetailInfo's names: the seven days from
	 * today, each booked by its seeded weekday share plus the hours of its live orders (of
	 * twelve); services and packages; lstMemberPackageServiceInfo the goods she holds.
	 */
	JsonElement get_tea_fairy_detail(Call c) throws Fail {
		State.Member m = provider(c.num("member_id"), 2);
		JsonObject o = new JsonObject();
		o.addProperty("MemberID", m.MemberID);
		o.addProperty("Name", m.Nickname);
		o.addProperty("MobilePhone", m.MobilePhone);
		o.addProperty("Level", m.Level);
		o.addProperty("Specialty", m.Specialty);
		o.addProperty("StarCount", stars(m));
		o.addProperty("Instroduction", m.Instroduction);
		o.addProperty("PhotoPath", state.url(m.PhotoID));
		JsonArray days = new JsonArray();
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
		for (int i = 0; i < 7; i++) {
			String date = format.format(day.getTime());
			// Calendar counts Sunday as 1; Week starts on Monday
			int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			double share = weekday < m.Week.size() ? m.Week.get(weekday) : 0;
			for (State.Order order : state.orders.values()) {
				if (order.TeaFairyHouseID == m.MemberID && date.equals(order.ServiceDate)
						&& !order.StatusCode.equals("Cancel") && !order.StatusCode.equals("AutoCancel")) {
					share += order.BookingTime / 12.0;
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("Percent", State.cents(Math.min(1, share)));
			d.addProperty("Date", date);
			days.add(d);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		o.add("lstMemberTeaFairyTime", days);
		o.add("lstViewMemberService", items(m.Services, m.MemberID));
		o.add("lstMemberPackageService", items(m.Packages, m.MemberID));
		o.add("lstMemberPackageServiceInfo", items(m.Goods, m.MemberID));
		return o;
	}

	/**
	 * data: member_id, page_index, page_size. A fairy's work photos or a room's photos, in
	 * TeaFairyWorkImage.JobPhoto's names; a photo's ID is its file's.
	 */
	JsonElement get_tea_fairy_photo_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		List<Integer> ids = m.MemberCategoryID == 3 ? m.PhotoIDs : m.WorkPhotoIDs;
		JsonArray a = new JsonArray();
		for (int id : page(c, ids)) {
			State.StoredFile f = state.files.get(id);
			JsonObject o = new JsonObject();
			o.addProperty("ID", id);
			o.addProperty("MemberID", m.MemberID);
			o.addProperty("ImageID", id);
			o.addProperty("CreateTime", f == null ? null : f.CreateTime);
			o.addProperty("PhotoImagePath", state.url(id));
			a.add(o);
		}
		return a;
	}

	/**
	 * data: member_id. The room in TeaRoomFirst.TeaRoomFirstService's names: its services,
	 * packages, the goods it holds (lstMemberPackageServiceInfo) and the fairies whose entry it
	 * has accepted (已入驻).
	 */
	JsonElement get_tea_house_detail(Call c) throws Fail {
		State.Member m = provider(c.num("member_id"), 3);
		JsonObject o = new JsonObject();
		o.addProperty("ID", m.MemberID);
		o.addProperty("StarCount", stars(m));
		o.addProperty("Name", m.Nickname);
		o.addProperty("Address", m.Address);
		o.addProperty("PhotoPath", state.url(m.PhotoID));
		o.addProperty("Instroduction", m.Instroduction);
		o.add("lstMemberPackageServiceInfo", items(m.Goods, m.MemberID));
		o.add("lstMemberPackageService", items(m.Packages, m.MemberID));
		o.add("lstViewMemberService", items(m.Services, m.MemberID));
		JsonArray fairies = new JsonArray();
		for (State.Entry e : state.entries) {
			State.Member f = state.members.get(e.TeaFairyID);
			if (e.TeaHouseID != m.MemberID || !"已入驻".equals(e.Status) || f == null) {
				continue;
			}
			JsonObject a = new JsonObject();
			a.addProperty("ID", e.ID);
			a.addProperty("TeaFairyID", f.MemberID);
			a.addProperty("Nickname", f.Nickname);
			a.addProperty("Specialty", f.Specialty);
			a.addProperty("Level", f.Level);
			a.addProperty("Instroduction", f.Instroduction);
			a.addProperty("Price", f.Price);
			a.addProperty("StarCount", stars(f));
			a.addProperty("Status", e.Status);
			a.addProperty("PhotoID", String.valueOf(f.PhotoID));
			a.addProperty("PhotoPath", state.url(f.PhotoID));
			a.addProperty("TeaHouseID", m.MemberID);
			a.addProperty("BusinessDate", e.CreateTime);
			fairies.add(a);
		}
		o.add("lstViewMemberTeaFairyApplication", fairies);
		return o;
	}

	/** data: member_id. The member's addresses in GetMemberAddressList.MemberAddress's names. */
	JsonElement get_member_address_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.Address ad : m.Addresses) {
			JsonObject o = new JsonObject();
			o.addProperty("Selected", ad.Selected);
			o.addProperty("MemberID", m.MemberID);
			o.addProperty("ID", ad.ID);
			o.addProperty("Contact", ad.Contact);
			o.addProperty("MobilePhone", ad.MobilePhone);
			o.addProperty("Address", ad.Address);
			o.addProperty("CreateTime", ad.CreateTime);
			a.add(o);
		}
		return a;
	}

	/** data: member_id. The member's balance. */
	JsonElement get_member_amount(Call c) throws Fail {
		return new JsonPrimitive(State.cents(member(c.num("member_id")).Amount));
	}

	/**
	 * data (hand-built, unquoted keys): member_id, token, booking_time (hours), tea_fairy_house_id,
	 * person_count, service_date (yyyy-MM-dd), begin_time (HH:mm), address_id (the customer's
	 * address; "" for a tea room, which is then the place), total_amount, service (a list of
	 * serviceID, price, quantity, type). Each serviceID is one of the booked member's services
	 * (a unit price per hour, or per person and hour when its Unit is 人), packages (per piece)
	 * or, for a tea room, the entry of a fairy it holds (her price per hour). The total is
	 * computed so; the new order (待付款) is the reply, as its ID.
	 */
	JsonElement booking_order(Call c) throws Fail {
		State.Member customer = member(c.num("member_id"));
		State.Member p = state.members.get(c.num("tea_fairy_house_id"));
		if (p == null || (p.MemberCategoryID != 2 && p.MemberCategoryID != 3)) {
			throw new Fail("预约的茶仙子或茶室不存在");
		}
		int hours = c.num("booking_time");
		int persons = c.num("person_count");
		String date = c.str("service_date").trim();
		String begin = c.str("begin_time").trim();
		if (hours <= 0) {
			throw new Fail("时长不能为空");
		}
		if (persons <= 0) {
			throw new Fail("人数不能为空");
		}
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !begin.matches("\\d{2}:\\d{2}")) {
			throw new Fail("时间不能为空");
		}
		String place;
		int addressId = c.num("address_id");
		if (!c.str("address_id").trim().isEmpty()) {
			State.Address found = null;
			for (State.Address ad : customer.Addresses) {
				if (ad.ID == addressId) {
					found = ad;
				}
			}
			if (found == null) {
				throw new Fail("服务地址不存在");
			}
			place = found.Address;
		} else if (p.MemberCategoryID == 3) {
			place = p.Address;
		} else {
			throw new Fail("请选择服务地址");
		}
		JsonElement service = c.data.get("service");
		if (service == null || !service.isJsonArray() || service.getAsJsonArray().size() == 0) {
			throw new Fail("服务不能为空");
		}
		List<State.OrderItem> items = new ArrayList<State.OrderItem>();
		double total = 0;
		for (JsonElement e : service.getAsJsonArray()) {
			Call s = new Call(e.getAsJsonObject(), null, null);
			long id = s.num("serviceID");
			int quantity = Math.max(1, s.num("quantity"));
			State.OrderItem item = new State.OrderItem();
			item.ServiceID = id;
			item.Quantity = quantity;
			double amount = -1;
			for (State.Item i : p.Services) {
				if (i.ID == id) {
					item.Name = i.Name;
					item.Price = i.Price;
					item.ImageID = i.ImageID;
					amount = i.Price * quantity * hours * ("人".equals(i.Unit) ? persons : 1);
				}
			}
			for (State.Item i : p.Packages) {
				if (amount < 0 && i.ID == id) {
					item.Name = i.Name;
					item.Price = i.Price;
					item.ImageID = i.ImageID;
					amount = i.Price * quantity;
				}
			}
			for (State.Entry en : state.entries) {
				State.Member f = state.members.get(en.TeaFairyID);
				if (amount < 0 && en.ID == id && en.TeaHouseID == p.MemberID && "已入驻".equals(en.Status)
						&& f != null) {
					item.Name = f.Nickname;
					item.Price = f.Price;
					item.ImageID = f.PhotoID;
					amount = f.Price * quantity * hours;
				}
			}
			if (amount < 0) {
				throw new Fail("服务项目不存在");
			}
			items.add(item);
			total += amount;
		}
		State.Order o = state.newOrder(customer.MemberID);
		o.TeaFairyHouseID = p.MemberID;
		o.ServiceDate = date + "T00:00:00";
		o.BeginTime = begin;
		o.BookingTime = hours;
		o.PersonCount = persons;
		o.AddressID = addressId;
		o.MemberAddress = place;
		o.TotalAmount = State.cents(total);
		o.Items = items;
		return new JsonPrimitive(String.valueOf(o.ID));
	}

	/** The order named by this key. */
	private State.Order order(Call c, String key) throws Fail {
		State.Order o = state.orders.get(c.num(key));
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	/**
	 * An order in the names of OpponitmentOrderDetail.TeaFairyRoomOrder, which also hold those of
	 * ServiceOrder.ServiceOrderList and OrderList.OrderBook: Nickname and MobilePhone are the
	 * customer's, MemberTeaFairyHouse* the booked member's, Amount what is paid.
	 */
	private JsonObject orderJson(State.Order o) {
		State.Member customer = state.members.get(o.MemberID);
		State.Member p = state.members.get(o.TeaFairyHouseID);
		JsonObject j = new JsonObject();
		j.addProperty("ID", o.ID);
		j.addProperty("MemberBookingOrderNo", o.MemberBookingOrderNo);
		j.addProperty("MemberID", o.MemberID);
		j.addProperty("Nickname", customer == null ? "" : customer.Nickname);
		j.addProperty("MobilePhone", customer == null ? "" : customer.MobilePhone);
		j.addProperty("MemberTeaFairyHouseID", o.TeaFairyHouseID);
		j.addProperty("MemberTeaFairyHouseName", p == null ? "" : p.Nickname);
		j.addProperty("MemberTeaFairyHouseImage", p == null ? "" : state.url(p.PhotoID));
		j.addProperty("OrderDate", o.OrderDate);
		j.addProperty("ServiceDate", o.ServiceDate);
		j.addProperty("BeginTime", o.BeginTime);
		j.addProperty("BookingTime", o.BookingTime);
		j.addProperty("PersonCount", o.PersonCount);
		j.addProperty("MemberAddress", o.MemberAddress);
		j.addProperty("Address", o.MemberAddress);
		j.addProperty("Amount", o.PaidAmount);
		j.addProperty("TotalAmount", o.TotalAmount);
		j.addProperty("BookingOrderStatusCode", o.StatusCode);
		j.addProperty("BookingOrderStatusName", State.ORDER_STATUS.get(o.StatusCode));
		j.addProperty("StarCount", o.StarCount);
		j.addProperty("Reason", o.Reason);
		JsonArray items = new JsonArray();
		for (State.OrderItem i : o.Items) {
			JsonObject item = new JsonObject();
			item.addProperty("ServiceID", i.ServiceID);
			item.addProperty("Name", i.Name);
			item.addProperty("Quantity", i.Quantity);
			item.addProperty("Price", i.Price);
			item.addProperty("ImagePath", state.url(i.ImageID));
			items.add(item);
		}
		j.add("lstMemberBookingOrderItemInfo", items);
		return j;
	}

	/** data: member_booking_order_id. The order. */
	JsonElement get_booking_order_detail(Call c) throws Fail {
		return orderJson(order(c, "member_booking_order_id"));
	}

	/** data: member_id, token, page_index, page_size. The member's bookings, newest first. */
	JsonElement get_member_service_order(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.Order o : newestFirst(c, state.orders.values(), o -> o.MemberID == m.MemberID)) {
			a.add(orderJson(o));
		}
		return a;
	}

	/**
	 * data: member_id, token, member_booking_order_id, amount. Pays an order 待付款 from the
	 * customer's balance (the order's total); it goes on to 待接单. Refused with the text the app
	 * answers with the recharge screen when the balance is short.
	 */
	JsonElement confirm_pay(Call c) throws Fail {
		State.Order o = order(c, "member_booking_order_id");
		if (!o.StatusCode.equals("Unpaid")) {
			throw new Fail("订单" + State.ORDER_STATUS.get(o.StatusCode) + "，不能支付");
		}
		payFromBalance(c, o.TotalAmount);
		o.PaidAmount = o.TotalAmount;
		o.StatusCode = "Waiting";
		return new JsonPrimitive(String.valueOf(o.ID));
	}

	/**
	 * Moves the order to the status of this code if its present status allows: Cancel from
	 * 待付款, 待接单 or 未开始 (the paid money goes back); NotStarted (accepted) from 待接单;
	 * Servicing from 未开始; Evaluate (service ended: the booked member is paid) from 服务中;
	 * Completed from 待评价 (or again on 已完成).
	 */
	private void moveOrder(State.Order o, String code, String reason) throws Fail {
		String[] from;
		switch (code) {
		case "Cancel":
			from = new String[] { "Unpaid", "Waiting", "NotStarted" };
			break;
		case "NotStarted":
			from = new String[] { "Waiting" };
			break;
		case "Servicing":
			from = new String[] { "NotStarted" };
			break;
		case "Evaluate":
			from = new String[] { "Servicing" };
			break;
		case "Completed":
			from = new String[] { "Evaluate", "Completed" };
			break;
		default:
			throw new Fail("未知的订单状态: " + code);
		}
		if (!Arrays.asList(from).contains(o.StatusCode)) {
			throw new Fail("订单" + State.ORDER_STATUS.get(o.StatusCode) + "，不能改为" + State.ORDER_STATUS.get(code));
		}
		if (code.equals("Cancel")) {
			State.Member customer = member(o.MemberID);
			customer.Amount = State.cents(customer.Amount + o.PaidAmount);
			o.PaidAmount = 0;
			o.Reason = reason;
		} else if (code.equals("Evaluate")) {
			State.Member p = member(o.TeaFairyHouseID);
			p.Amount = State.cents(p.Amount + o.PaidAmount);
		}
		o.StatusCode = code;
	}

	/**
	 * data: member_id, token, member_booking_order_id, status (Cancel, NotStarted, Servicing,
	 * Evaluate, Completed), reason. Replies the new status name.
	 */
	JsonElement update_booking_order_status(Call c) throws Fail {
		State.Order o = order(c, "member_booking_order_id");
		moveOrder(o, c.str("status").trim(), c.str("reason"));
		return new JsonPrimitive(State.ORDER_STATUS.get(o.StatusCode));
	}

	/**
	 * data: member_id, token, tea_fairy_house_id, start_count (1 to 5 stars), booking_order_id,
	 * content. The customer rates an order 待评价; it is 已完成.
	 */
	JsonElement evaluation_order(Call c) throws Fail {
		State.Order o = order(c, "booking_order_id");
		int stars = c.num("start_count");
		if (stars < 1 || stars > 5) {
			throw new Fail("请为本次服务打分");
		}
		if (!o.StatusCode.equals("Evaluate")) {
			throw new Fail("订单" + State.ORDER_STATUS.get(o.StatusCode) + "，不能评价");
		}
		o.StarCount = stars;
		o.Content = c.str("content");
		o.StatusCode = "Completed";
		return new JsonPrimitive(State.ORDER_STATUS.get(o.StatusCode));
	}

	/**
	 * The member making a change: by member_id, or by token when no member_id is sent; a token
	 * sent must be the member's current one.
	 */
	private State.Member caller(Call c) throws Fail {
		String token = c.str("token").trim();
		if (c.str("member_id").trim().isEmpty()) {
			State.Member m = token.isEmpty() ? null : state.memberByToken(token);
			if (m == null) {
				throw new Fail("请先登录");
			}
			return m;
		}
		State.Member m = member(c.num("member_id"));
		if (!token.isEmpty() && !token.equals(m.Token)) {
			throw new Fail("您的账号已在其他手机上登录,请重新登入!");
		}
		return m;
	}

	/** data: member_id, token, gender (男 or 女, as the profile shows them). */
	JsonElement update_member_gender(Call c) throws Fail {
		State.Member m = caller(c);
		String gender = c.str("gender").trim();
		if (!gender.equals("男") && !gender.equals("女")) {
			throw new Fail("请选择性别");
		}
		m.Gender = gender.equals("男");
		return new JsonPrimitive(gender);
	}

	/** data: member_id, token, age (whole years). */
	JsonElement update_member_age(Call c) throws Fail {
		State.Member m = caller(c);
		int age = c.num("age");
		if (c.str("age").trim().isEmpty() || age < 0 || age > 150) {
			throw new Fail("请输入正确的年龄");
		}
		m.Age = age;
		return new JsonPrimitive(String.valueOf(age));
	}

	/** data: member_id, token, nick_name. */
	JsonElement update_member_nick_name(Call c) throws Fail {
		State.Member m = caller(c);
		String name = c.str("nick_name").trim();
		if (name.isEmpty()) {
			throw new Fail("输入名称不能为空");
		}
		m.Nickname = name;
		return new JsonPrimitive(name);
	}

	/** data: member_id, token, sign. */
	JsonElement update_member_sign(Call c) throws Fail {
		State.Member m = caller(c);
		m.Sign = c.str("sign").trim();
		return new JsonPrimitive(m.Sign);
	}

	/** data: member_id, token, photo_id (a file upload_file holds). Replies where the photo is. */
	JsonElement update_member_photo(Call c) throws Fail {
		State.Member m = caller(c);
		int id = c.num("photo_id");
		if (!state.files.containsKey(id)) {
			throw new Fail("图片不存在");
		}
		m.PhotoID = id;
		return new JsonPrimitive(state.url(id));
	}

	/** data: member_id, token, address. The new address's ID. */
	JsonElement add_member_address(Call c) throws Fail {
		State.Member m = caller(c);
		String text = c.str("address").trim();
		if (text.isEmpty()) {
			throw new Fail("请输入地址！");
		}
		return new JsonPrimitive(String.valueOf(state.addAddress(m, text).ID));
	}

	/** data: member_address_id, token (no member_id). Removes the caller's address. */
	JsonElement delete_member_address(Call c) throws Fail {
		State.Member m = caller(c);
		int id = c.num("member_address_id");
		for (State.Address a : m.Addresses) {
			if (a.ID == id) {
				m.Addresses.remove(a);
				if (a.Selected && !m.Addresses.isEmpty()) {
					m.Addresses.get(0).Selected = true;
				}
				return new JsonPrimitive(String.valueOf(id));
			}
		}
		throw new Fail("地址不存在");
	}

	/** data: member_id, page_index, page_size. The member's bills in AllBill.Bill's names, newest first. */
	JsonElement get_member_transaction_record(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.Bill b : newestFirst(c, state.bills, b -> b.MemberID == m.MemberID)) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", b.ID);
			o.addProperty("MemberID", b.MemberID);
			o.addProperty("Name", b.Name);
			o.addProperty("Type", b.Type);
			o.addProperty("Amount", b.Amount);
			o.addProperty("BusinessDate", b.BusinessDate);
			a.add(o);
		}
		return a;
	}

	/** A positive amount of money in the key, to the cent. */
	private static double money(Call c, String key, String message) throws Fail {
		try {
			double amount = State.cents(Double.parseDouble(c.str(key).trim()));
			if (amount > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// not a number
		}
		throw new Fail(message);
	}

	/**
	 * data: member_id, token, amount, name, account_name (the Alipay account and its holder),
	 * mobile_phone. Takes the amount from the balance (no more than it holds) and records a bill
	 * of Type 0; the bill's ID is the reply.
	 */
	JsonElement member_withdraw(Call c) throws Fail {
		State.Member m = caller(c);
		double amount = money(c, "amount", "请输入正确的提现金额！");
		if (c.str("account_name").trim().isEmpty() || c.str("name").trim().isEmpty()) {
			throw new Fail("请输入支付宝账号！");
		}
		if (amount > m.Amount) {
			throw new Fail("提现金额不能大于余额");
		}
		return new JsonPrimitive(String.valueOf(state.addBill(m, 0, "提现", amount).ID));
	}

	/** data: member_id, token, amount. A recharge: adds to the balance and records a bill of Type 1. */
	JsonElement add_member_transaction_record(Call c) throws Fail {
		State.Member m = caller(c);
		double amount = money(c, "amount", "请输入正确的充值金额！");
		return new JsonPrimitive(String.valueOf(state.addBill(m, 1, "充值", amount).ID));
	}
	/** data: none. The tea fairy categories, in their order. */
	JsonElement get_tea_fairy_category_list(Call c) throws Fail {
		JsonArray list = new JsonArray();
		for (int i = 0; i < state.fairyCategories.size(); i++) {
			State.Category k = state.fairyCategories.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("ID", k.ID);
			o.addProperty("Name", k.Name);
			o.addProperty("DisplayOrder", i + 1);
			list.add(o);
		}
		return list;
	}

	/**
	 * data (hand-built, unquoted keys): member_id, token, name, photo_id (ID card), city, county,
	 * area, id_card, school, certificate_image_id, tea_fairy_category_id, work_image_id (1 to 3
	 * file IDs), level, price. Keeps the application, pending; the member stays a customer until
	 * the operator approves it.
	 */
	JsonElement tea_fairy_certification(Call c) throws Fail {
		State.Member m = applicant(c);
		if (m.MemberCategoryID == 3) {
			throw new Fail("您已是茶室，不能申请成为茶仙子");
		}
		if (m.MemberCategoryID == 2) {
			throw new Fail("您已是茶仙子");
		}
		required(c, "name", "请输入姓名");
		place(c);
		if (!c.str("id_card").trim().matches("\\d{17}[\\dXx]")) {
			throw new Fail("请输入正确的身份证号码");
		}
		required(c, "school", "请输入培训学校");
		if (state.fairyCategoryName(c.num("tea_fairy_category_id")).isEmpty()) {
			throw new Fail("茶仙子分类不存在");
		}
		if (price(c) <= 0) {
			throw new Fail("请输入服务价格");
		}
		heldFile(c.num("photo_id"), "请上传身份证照片");
		if (c.num("certificate_image_id") != 0) {
			heldFile(c.num("certificate_image_id"), "证书照片不存在");
		}
		photos(c, "work_image_id", 3, "请上传工作照片");
		return applied(state.apply("tea_fairy", m.MemberID, fields(c)));
	}

	/**
	 * data (hand-built, unquoted keys): member_id, token, name, photo_id (business licence), city,
	 * county, area, address, price (average), tea_house_image_id (1 to 4 file IDs). Keeps the
	 * application, pending; the member's role does not change here.
	 */
	JsonElement tea_house_certification(Call c) throws Fail {
		State.Member m = applicant(c);
		if (m.MemberCategoryID == 2) {
			throw new Fail("您已是茶仙子，不能申请茶室入驻");
		}
		if (m.MemberCategoryID == 3) {
			throw new Fail("您已是茶室");
		}
		required(c, "name", "请输入茶室名称");
		place(c);
		required(c, "address", "请填写详细地址");
		if (price(c) <= 0) {
			throw new Fail("请填写服务均价");
		}
		heldFile(c.num("photo_id"), "请上传营业执照图片");
		photos(c, "tea_house_image_id", 4, "请上传茶室照片");
		return applied(state.apply("tea_house", m.MemberID, fields(c)));
	}

	/** The member of member_id, holding the token sent. */
	private State.Member applicant(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		if (m.Token == null || !m.Token.equals(c.str("token"))) {
			throw new Fail("您的账号已在其他手机上登录,请重新登入!");
		}
		return m;
	}

	/** The member whose current token the data's token is. */
	private State.Member byToken(Call c) throws Fail {
		String token = c.str("token").trim();
		State.Member m = token.isEmpty() ? null : state.memberByToken(token);
		if (m == null) {
			throw new Fail("请先登录");
		}
		return m;
	}

	private static void required(Call c, String key, String message) throws Fail {
		if (c.str(key).trim().isEmpty()) {
			throw new Fail(message);
		}
	}

	private static double price(Call c) {
		try {
			return Double.parseDouble(c.str("price").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** city, then county ("<district>区" or the district) and area (a street of it) in that city. */
	private void place(Call c) throws Fail {
		String city = c.str("city").trim();
		String county = c.str("county").trim();
		String area = c.str("area").trim();
		for (JsonElement ce : state.cities) {
			JsonObject co = ce.getAsJsonObject();
			if (!co.get("name").getAsString().equals(city)) {
				continue;
			}
			for (JsonElement de : co.getAsJsonArray("sub")) {
				JsonObject d = de.getAsJsonObject();
				String district = d.get("name").getAsString();
				if (county.equals(district) || county.equals(district + "区")) {
					for (JsonElement street : d.getAsJsonArray("sub")) {
						if (street.getAsString().equals(area)) {
							return;
						}
					}
				}
			}
			throw new Fail("请选择区域和街道");
		}
		throw new Fail("请选择城市");
	}

	private void heldFile(int id, String message) throws Fail {
		if (!state.files.containsKey(id)) {
			throw new Fail(message);
		}
	}

	/** key: an array of 1 to max held file IDs. */
	private void photos(Call c, String key, int max, String message) throws Fail {
		JsonElement e = c.data.get(key);
		if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
			throw new Fail(message);
		}
		if (e.getAsJsonArray().size() > max) {
			throw new Fail("照片最多" + max + "张");
		}
		for (JsonElement id : e.getAsJsonArray()) {
			int fileId;
			try {
				fileId = id.getAsInt();
			} catch (RuntimeException notANumber) {
				throw new Fail(message);
			}
			heldFile(fileId, message);
		}
	}

	/** Every field sent but the token. */
	private static JsonObject fields(Call c) {
		JsonObject o = c.data.deepCopy();
		o.remove("token");
		return o;
	}

	private static JsonObject applied(State.Application a) {
		JsonObject o = new JsonObject();
		o.addProperty("ID", a.ID);
		o.addProperty("MemberID", a.MemberID);
		o.addProperty("Status", a.Status);
		o.addProperty("CreateTime", a.CreateTime);
		o.add("Fields", a.Fields);
		return o;
	}

	/** The caller, who must be a tea fairy or a tea room. */
	private State.Member providerCaller(State.Member m) throws Fail {
		if (m.MemberCategoryID != 2 && m.MemberCategoryID != 3) {
			throw new Fail("只有茶仙子和茶室可以操作");
		}
		return m;
	}

	/** The image_id sent: 0 when none, else a file the server holds. */
	private int imageId(Call c) throws Fail {
		int id = c.num("image_id");
		if (id != 0 && !state.files.containsKey(id)) {
			throw new Fail("图片不存在");
		}
		return id;
	}

	/**
	 * data: member_id, token, service_name (the service's name), image_id, price, unit (时: per
	 * hour, 人: per person and hour), instroduction. A new service of the fairy or room; its ID
	 * is the reply.
	 */
	JsonElement add_service(Call c) throws Fail {
		State.Member m = providerCaller(caller(c));
		String name = c.str("service_name").trim();
		if (name.isEmpty()) {
			throw new Fail("请输入服务名称");
		}
		double price = money(c, "price", "请输入正确的价格");
		String unit = c.str("unit").trim();
		if (!unit.equals("时") && !unit.equals("人")) {
			throw new Fail("请选择单位");
		}
		State.Item i = state.newItem(name, unit, price, imageId(c));
		i.Instroduction = c.str("instroduction").trim();
		m.Services.add(i);
		return new JsonPrimitive(String.valueOf(i.ID));
	}

	/**
	 * data: member_id, token, service_name (the name of goods the member holds), image_id, price
	 * (per brew), unit (泡). The goods become a package at that price; its ID is the reply.
	 */
	JsonElement add_package_service(Call c) throws Fail {
		State.Member m = providerCaller(caller(c));
		String name = c.str("service_name").trim();
		State.Item goods = null;
		for (State.Item g : m.Goods) {
			if (g.Name.equals(name)) {
				goods = g;
			}
		}
		if (goods == null) {
			throw new Fail("您还没有购买该商品");
		}
		double price = money(c, "price", "请您先选择价格");
		String unit = c.str("unit").trim();
		State.Item i = state.newItem(name, unit.isEmpty() ? "泡" : unit, price,
				c.num("image_id") != 0 ? imageId(c) : goods.ImageID);
		i.Specification = goods.Specification;
		i.Instroduction = goods.Instroduction;
		i.InventoryQuantity = goods.InventoryQuantity;
		m.Packages.add(i);
		return new JsonPrimitive(String.valueOf(i.ID));
	}

	/** data: service_id, token. Removes the caller's service or package. */
	JsonElement delete_member_service(Call c) throws Fail {
		State.Member m = byToken(c);
		int id = c.num("service_id");
		for (List<State.Item> list : Arrays.asList(m.Services, m.Packages)) {
			for (State.Item i : list) {
				if (i.ID == id) {
					list.remove(i);
					return new JsonPrimitive(String.valueOf(id));
				}
			}
		}
		throw new Fail("服务不存在");
	}

	/** A fairy's work photos or a room's photos (file IDs). */
	private static List<Integer> photos(State.Member m) {
		return m.MemberCategoryID == 3 ? m.PhotoIDs : m.WorkPhotoIDs;
	}

	/**
	 * data (hand-built, unquoted keys): member_id, token, photo_id (a list of files upload_file
	 * holds). Adds them to the fairy's work photos or the room's photos; replies how many it has.
	 */
	JsonElement add_work_image(Call c) throws Fail {
		State.Member m = providerCaller(caller(c));
		JsonElement sent = c.data.get("photo_id");
		List<Integer> ids = new ArrayList<Integer>();
		if (sent != null && sent.isJsonArray()) {
			for (JsonElement e : sent.getAsJsonArray()) {
				ids.add(number(e.getAsString()));
			}
		} else if (sent != null && !sent.isJsonNull()) {
			ids.add(number(sent.getAsString()));
		}
		if (ids.isEmpty()) {
			throw new Fail("请选择图片");
		}
		for (int id : ids) {
			if (!state.files.containsKey(id)) {
				throw new Fail("图片不存在");
			}
		}
		for (int id : ids) {
			if (!photos(m).contains(id)) {
				photos(m).add(id);
			}
		}
		return new JsonPrimitive(String.valueOf(photos(m).size()));
	}

	/** data: work_photo_id (a photo's ID, its file's), token. Removes the caller's photo. */
	JsonElement delete_work_photo(Call c) throws Fail {
		State.Member m = byToken(c);
		Integer id = c.num("work_photo_id");
		if (!photos(m).remove(id)) {
			throw new Fail("图片不存在");
		}
		return new JsonPrimitive(String.valueOf(id));
	}

	/** data: member_id, token, specialty, instroduction. A tea fairy's own words. */
	JsonElement update_tea_fairy_info(Call c) throws Fail {
		State.Member m = caller(c);
		if (m.MemberCategoryID != 2) {
			throw new Fail("茶仙子不存在");
		}
		String specialty = c.str("specialty").trim();
		String text = c.str("instroduction").trim();
		if (text.isEmpty()) {
			throw new Fail("请填写个人简介");
		}
		if (specialty.isEmpty()) {
			throw new Fail("请选择擅长");
		}
		m.Specialty = specialty;
		m.Instroduction = text;
		return new JsonPrimitive(String.valueOf(m.MemberID));
	}

	/** data: member_id, token, instroduction. A tea room's own words. */
	JsonElement update_tea_house_info(Call c) throws Fail {
		State.Member m = caller(c);
		if (m.MemberCategoryID != 3) {
			throw new Fail("茶室不存在");
		}
		String text = c.str("instroduction").trim();
		if (text.isEmpty()) {
			throw new Fail("请填写茶室概述");
		}
		m.Instroduction = text;
		return new JsonPrimitive(String.valueOf(m.MemberID));
	}

	/** data: member_id, token, address. The member's own address (a tea room's is where it is). */
	JsonElement update_member_address(Call c) throws Fail {
		State.Member m = caller(c);
		String text = c.str("address").trim();
		if (text.isEmpty()) {
			throw new Fail("请输入地址！");
		}
		m.Address = text;
		return new JsonPrimitive(text);
	}

	/** The entry of this fairy into this room, or null. */
	private State.Entry entry(int fairyId, int houseId) {
		for (State.Entry e : state.entries) {
			if (e.TeaFairyID == fairyId && e.TeaHouseID == houseId) {
				return e;
			}
		}
		return null;
	}

	/**
	 * data: member_id (a tea fairy), lat, lng, page_index, page_size. The tea rooms, nearest
	 * first, in TeaFairyLookRoom.TeaFairyLookRoomInfo's names; Status is the fairy's entry into
	 * each (待审核, 已入驻, 审核未通过, or 未申请).
	 */
	JsonElement get_tea_fairy_house_list(Call c) throws Fail {
		State.Member fairy = provider(c.num("member_id"), 2);
		final double[] from = position(c);
		List<State.Member> rooms = new ArrayList<State.Member>();
		for (State.Member m : state.members.values()) {
			if (m.MemberCategoryID == 3) {
				rooms.add(m);
			}
		}
		if (from != null) {
			rooms.sort(Comparator.comparingDouble(m -> State.distanceKm(from[0], from[1], m.lat, m.lng)));
		}
		JsonArray a = new JsonArray();
		for (State.Member m : page(c, rooms)) {
			State.Entry e = entry(fairy.MemberID, m.MemberID);
			JsonObject o = new JsonObject();
			o.addProperty("MemberID", m.MemberID);
			o.addProperty("Name", m.Nickname);
			o.addProperty("Address", m.Address);
			o.addProperty("PhotoPath", state.url(m.PhotoID));
			o.addProperty("Instroduction", m.Instroduction);
			o.addProperty("StarCount", stars(m));
			o.addProperty("Status", e == null ? "未申请" : e.Status);
			o.addProperty("Price", m.Price);
			o.addProperty("Distance", distance(from, m.lat, m.lng));
			a.add(o);
		}
		return a;
	}

	/**
	 * data: tea_fairy_id, token (hers), tea_house_id. The fairy applies to enter the room: a new
	 * entry 待审核 (or a refused one asked again). Refused while one is pending or accepted.
	 */
	JsonElement application_enter_tea_house(Call c) throws Fail {
		State.Member fairy = byToken(c);
		if (fairy.MemberCategoryID != 2 || fairy.MemberID != c.num("tea_fairy_id")) {
			throw new Fail("只有茶仙子本人可以申请入驻");
		}
		State.Member room = provider(c.num("tea_house_id"), 3);
		State.Entry e = entry(fairy.MemberID, room.MemberID);
		if (e == null) {
			e = state.newEntry(fairy.MemberID, room.MemberID);
		} else if (e.Status.equals("审核未通过")) {
			e.Status = "待审核";
			e.CreateTime = State.now();
		} else {
			throw new Fail(e.Status.equals("已入驻") ? "您已入驻该茶室" : "您已申请入驻该茶室，请等待审核");
		}
		return new JsonPrimitive(String.valueOf(e.ID));
	}

	/**
	 * data: member_id (the tea fairy), tea_house_id, token (the fairy's or the room's). Ends the
	 * fairy's entry into the room.
	 */
	JsonElement delete_member_enter_house(Call c) throws Fail {
		State.Member m = byToken(c);
		int fairyId = c.num("member_id");
		int houseId = c.num("tea_house_id");
		if (m.MemberID != fairyId && m.MemberID != houseId) {
			throw new Fail("无权操作此入驻");
		}
		State.Entry e = entry(fairyId, houseId);
		if (e == null) {
			throw new Fail("入驻记录不存在");
		}
		state.entries.remove(e);
		return new JsonPrimitive(String.valueOf(e.ID));
	}

	/**
	 * data: member_id (a tea room), page_index, page_size. The fairies who applied to enter it,
	 * each with the application's status, in TeaRoomLookFairy.TeaRoomLookFairyInfo's names (ID
	 * is the entry's).
	 */
	JsonElement get_enter_tea_fairy_list(Call c) throws Fail {
		State.Member room = provider(c.num("member_id"), 3);
		List<State.Entry> mine = new ArrayList<State.Entry>();
		for (State.Entry e : state.entries) {
			if (e.TeaHouseID == room.MemberID && state.members.containsKey(e.TeaFairyID)) {
				mine.add(e);
			}
		}
		JsonArray a = new JsonArray();
		for (State.Entry e : page(c, mine)) {
			State.Member f = state.members.get(e.TeaFairyID);
			JsonObject o = new JsonObject();
			o.addProperty("ID", e.ID);
			o.addProperty("TeaFairyID", f.MemberID);
			o.addProperty("Name", f.Nickname);
			o.addProperty("Address", f.Address);
			o.addProperty("PhotoPath", state.url(f.PhotoID));
			o.addProperty("StarCount", stars(f));
			o.addProperty("Instroduction", f.Instroduction);
			o.addProperty("Specialty", f.Specialty);
			o.addProperty("Level", f.Level);
			o.addProperty("Price", f.Price);
			o.addProperty("Status", e.Status);
			o.add("lstMemberImageInfo", workPhotos(f));
			a.add(o);
		}
		return a;
	}

	/**
	 * data: member_enter_id, status (已入驻: passed, 审核未通过: refused), token (the room's). The
	 * room answers an application 待审核.
	 */
	JsonElement update_enter_record_state(Call c) throws Fail {
		State.Member room = byToken(c);
		State.Entry found = null;
		for (State.Entry e : state.entries) {
			if (e.ID == c.num("member_enter_id")) {
				found = e;
			}
		}
		if (found == null || found.TeaHouseID != room.MemberID) {
			throw new Fail("入驻申请不存在");
		}
		String status = c.str("status").trim();
		if (!status.equals("已入驻") && !status.equals("审核未通过")) {
			throw new Fail("未知的审核结果: " + status);
		}
		if (!found.Status.equals("待审核")) {
			throw new Fail("该申请" + found.Status);
		}
		found.Status = status;
		return new JsonPrimitive(status);
	}

	/**
	 * data: member_id, page_index, page_size. The bookings a tea fairy or tea room has received
	 * (paid ones: from 待接单 on), newest first.
	 */
	JsonElement get_booking_order_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.Order o : newestFirst(c, state.orders.values(),
				o -> o.TeaFairyHouseID == m.MemberID && !o.StatusCode.equals("Unpaid"))) {
			a.add(orderJson(o));
		}
		return a;
	}

	/** data: member_id, page_index, page_size. The member's buy orders with their goods, newest first. */
	JsonElement get_sales_order_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.SalesOrder o : newestFirst(c, state.salesOrders.values(),
				o -> o.MemberID == m.MemberID)) {
			JsonObject j = new JsonObject();
			j.addProperty("SalesOrderID", o.ID);
			j.addProperty("SalesOrderNo", o.SalesOrderNo);
			j.addProperty("OrderDate", o.OrderDate);
			j.addProperty("Amount", o.Amount);
			j.addProperty("SalesOrderStatusName", o.Status);
			JsonArray items = new JsonArray();
			int n = 0;
			for (State.SalesItem i : o.Items) {
				JsonObject item = new JsonObject();
				item.addProperty("ID", o.ID * 100 + ++n);
				item.addProperty("SalesOrderID", o.ID);
				item.addProperty("ProductID", i.ProductID);
				item.addProperty("ProductNo", 100000L + i.ProductID);
				item.addProperty("ProductName", i.ProductName);
				item.addProperty("ProductImage", state.url(i.ImageID));
				item.addProperty("Specification", i.Specification);
				item.addProperty("Price", i.Price);
				item.addProperty("Quantity", i.Quantity);
				item.addProperty("Amount", State.cents(i.Price * i.Quantity));
				item.addProperty("BusinessDate", o.OrderDate);
				items.add(item);
			}
			j.add("lstViewSalesOrderItem", items);
			a.add(j);
		}
		return a;
	}

	/**
	 * Takes amount from the caller's balance; refused with the text the app answers with the
	 * recharge screen when the balance is short.
	 */
	private void payFromBalance(Call c, double amount) throws Fail {
		State.Member m = caller(c);
		if (m.Amount < amount) {
			throw new Fail("余额不足，请到我的余额充值！");
		}
		m.Amount = State.cents(m.Amount - amount);
	}

	/** data: member_id, token, sales_order_id. Pays a buy order 待付款 from the balance: 已付款. */
	JsonElement sales_order_pay(Call c) throws Fail {
		State.SalesOrder o = state.salesOrders.get(c.num("sales_order_id"));
		if (o == null) {
			throw new Fail("订单不存在");
		}
		if (!o.Status.equals("待付款")) {
			throw new Fail("订单" + o.Status + "，不能支付");
		}
		payFromBalance(c, o.Amount);
		o.Status = "已付款";
		return new JsonPrimitive(String.valueOf(o.ID));
	}

	/**
	 * data: member_id, page_index, page_size. What a tea fairy or tea room has sold: its paid
	 * bookings that hold its packages (goods), newest first, each with the buyer, the place and
	 * those goods; the total is theirs.
	 */
	JsonElement get_member_sales_product_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		List<JsonObject> sold = new ArrayList<JsonObject>();
		for (State.Order o : state.orders.values()) {
			if (o.TeaFairyHouseID != m.MemberID || o.StatusCode.equals("Unpaid")) {
				continue;
			}
			JsonArray goods = new JsonArray();
			double total = 0;
			for (State.OrderItem i : o.Items) {
				for (State.Item p : m.Packages) {
					if (p.ID == i.ServiceID) {
						JsonObject g = new JsonObject();
						g.addProperty("ProductID", p.ID);
						g.addProperty("ProductName", p.Name);
						g.addProperty("Specification", p.Specification);
						g.addProperty("ProductImage", state.url(p.ImageID));
						g.addProperty("Weight", 0);
						g.addProperty("Quantity", i.Quantity);
						g.addProperty("Price", i.Price);
						goods.add(g);
						total += i.Price * i.Quantity;
					}
				}
			}
			if (goods.size() == 0) {
				continue;
			}
			State.Member customer = state.members.get(o.MemberID);
			JsonObject j = new JsonObject();
			j.addProperty("MemberBookingOrderID", o.ID);
			j.addProperty("MemberBookingOrderNo", o.MemberBookingOrderNo);
			j.addProperty("OrderDate", o.OrderDate);
			j.addProperty("Address", o.MemberAddress);
			j.addProperty("Nickname", customer == null ? "" : customer.Nickname);
			j.addProperty("MobilePhone", customer == null ? "" : customer.MobilePhone);
			j.addProperty("TotalAmount", State.cents(total));
			j.addProperty("BookingOrderStatusName", State.ORDER_STATUS.get(o.StatusCode));
			j.add("lstSalesProductInfo", goods);
			sold.add(0, j);
		}
		JsonArray a = new JsonArray();
		for (JsonObject j : page(c, sold)) {
			a.add(j);
		}
		return a;
	}

	/** data: member_id, page_index, page_size. The member's training orders, newest first. */
	JsonElement get_training_order_list(Call c) throws Fail {
		State.Member m = member(c.num("member_id"));
		JsonArray a = new JsonArray();
		for (State.TrainingOrder o : newestFirst(c, state.trainingOrders.values(),
				o -> o.MemberID == m.MemberID)) {
			JsonObject j = new JsonObject();
			j.addProperty("ID", o.ID);
			j.addProperty("TrainingOrderNo", o.TrainingOrderNo);
			j.addProperty("TrainingOrganizationID", o.TrainingOrganizationID);
			j.addProperty("Name", o.Name);
			j.addProperty("TrainingCourseID", o.TrainingCourseID);
			j.addProperty("CourseName", o.CourseName);
			j.addProperty("Hour", o.Hour);
			j.addProperty("Amount", o.Amount);
			j.addProperty("ImagePath", state.url(o.ImageID));
			j.addProperty("BusinessDate", o.BusinessDate);
			j.addProperty("MemberID", m.MemberID);
			j.addProperty("Nickname", m.Nickname);
			j.addProperty("MobilePhone", m.MobilePhone);
			j.addProperty("StatusCode", o.StatusCode);
			j.addProperty("StatusName", State.TRAINING_STATUS.get(o.StatusCode));
			a.add(j);
		}
		return a;
	}

	/**
	 * data: member_id, token, training_order_id, amount. Pays a training order (Paying) from the
	 * balance, the order's own amount: Payed.
	 */
	JsonElement training_order_confirm_pay(Call c) throws Fail {
		State.TrainingOrder o = state.trainingOrders.get(c.num("training_order_id"));
		if (o == null) {
			throw new Fail("订单不存在");
		}
		if (!o.StatusCode.equals("Paying")) {
			throw new Fail("订单" + State.TRAINING_STATUS.get(o.StatusCode) + "，不能支付");
		}
		payFromBalance(c, o.Amount);
		o.StatusCode = "Payed";
		return new JsonPrimitive(String.valueOf(o.ID));
	}
}
