/*
 * Stand-in of the app's server (the backend behind /api/service.ashx, area.js and the uploaded
 * files), written from the app's requests and the bean classes Gson fills from the replies.
 * This file: the state in memory, seeded from seed.json beside it.
 */
package teaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class State {

	/** A member of any role: 1 customer, 2 tea fairy, 3 tea room. Field names as in DbUser. */
	public static class Member {
		public int MemberID;
		public int MemberCategoryID;
		public String MobilePhone;
		public String Nickname;
		public boolean Gender;
		public int Age;
		public String Sign;
		public int PhotoID;
		public double Amount;
		public double lat, lng;
		public String City;
		public String County;
		public String Address;
		public String ServiceArea;
		public String Level;
		public String Specialty;
		public double Price;
		public int StarCount;
		public String Instroduction;
		public String TrainingSchool;
		public String IDCardNo;
		public int IDCardPhotoID;
		public int MemberTeaFairyTypeID;
		/** tea fairy: work photos (file IDs) */
		public List<Integer> WorkPhotoIDs = new ArrayList<Integer>();
		/** tea fairy: share of each day of the week already booked, Monday first */
		public List<Double> Week = new ArrayList<Double>();
		/** tea room: its photos (file IDs) */
		public List<Integer> PhotoIDs = new ArrayList<Integer>();
		public List<Item> Services = new ArrayList<Item>();
		public List<Item> Packages = new ArrayList<Item>();
		/** tea fairy or tea room: goods bought from the mall, which it may offer as packages */
		public List<Item> Goods = new ArrayList<Item>();
		/** customer: delivery addresses */
		public List<Address> Addresses = new ArrayList<Address>();
		// set by log-in
		public String Token;
		public String LoginDate;
		public String RegistrationID;
		public String DeviceToken;
	}

	/** A service or a package of a tea fairy or tea room. */
	public static class Item {
		public int ID;
		public String Name;
		public String Specification;
		public String Unit;
		public double Price;
		public int ImageID;
		public String Instroduction;
		public int InventoryQuantity;
		public String BusinessDate;
	}

	public static class Address {
		public int ID;
		public String Contact;
		public String MobilePhone;
		public String Address;
		public boolean Selected;
		public String CreateTime;
	}

	public static class Category {
		public int ID;
		public String Name;
	}

	public static class Community {
		public int ID;
		public String BBSName;
		public double lat, lng;
		public int PhotoID;
	}

	/** A file the server holds: a seeded photo (drawn at start in its Color) or an upload. */
	public static class StoredFile {
		public int ID;
		public String FileName;
		public String Color;
		public String CreateTime;
		public int MemberID;
		transient byte[] bytes;
	}

	/** A tea fairy's entry into a tea room: Status 待审核, 已入驻 or 审核未通过. */
	public static class Entry {
		public int ID;
		public int TeaFairyID;
		public int TeaHouseID;
		public String Status;
		public String CreateTime;
	}

	/**
	 * A member's application to be a tea fairy (Kind tea_fairy) or to register a tea room (Kind
	 * tea_house): every field and photo ID sent, kept until the operator decides; Status 待审核.
	 */
	public static class Application {
		public int ID;
		public String Kind;
		public int MemberID;
		public String Status;
		public String CreateTime;
		public JsonObject Fields;
	}

	/** A customer's booking of a tea fairy or a tea room. */
	public static class Order {
		public int ID;
		public long MemberBookingOrderNo;
		/** the customer */
		public int MemberID;
		/** the tea fairy or tea room booked */
		public int TeaFairyHouseID;
		public String OrderDate;
		/** the day, yyyy-MM-ddT00:00:00 */
		public String ServiceDate;
		/** HH:mm */
		public String BeginTime;
		/** hours */
		public int BookingTime;
		public int PersonCount;
		public int AddressID;
		/** where the service takes place */
		public String MemberAddress;
		public double TotalAmount;
		/** what the customer has paid and not got back */
		public double PaidAmount;
		/** a key of ORDER_STATUS */
		public String StatusCode;
		public String Reason;
		/** the customer's rating, 0 until rated */
		public int StarCount;
		public String Content;
		public List<OrderItem> Items = new ArrayList<OrderItem>();
	}

	/** A service, package or (tea room booking) tea fairy in an order, at its unit price. */
	public static class OrderItem {
		public long ServiceID;
		public String Name;
		public int Quantity;
		public double Price;
		public int ImageID;
	}

	/** A member's purchase of goods (a buy order): Status 待付款 until paid from the balance, then 已付款. */
	public static class SalesOrder {
		public int ID;
		public long SalesOrderNo;
		/** the buyer */
		public int MemberID;
		public String OrderDate;
		public double Amount;
		public String Status;
		public List<SalesItem> Items = new ArrayList<SalesItem>();
	}

	/** One product in a buy order, at its unit price. */
	public static class SalesItem {
		public int ProductID;
		public String ProductName;
		public String Specification;
		public double Price;
		public int Quantity;
		public int ImageID;
	}

	/** A member's order of a training course: StatusCode Paying until paid from the balance, then Payed. */
	public static class TrainingOrder {
		public int ID;
		public long TrainingOrderNo;
		public int MemberID;
		public int TrainingOrganizationID;
		/** the training school */
		public String Name;
		public int TrainingCourseID;
		public String CourseName;
		public int Hour;
		public double Amount;
		public int ImageID;
		public String BusinessDate;
		public String StatusCode;
	}

	/** Training order status codes, as TainOrderAdapter compares them, to their names. */
	public static final Map<String, String> TRAINING_STATUS = new LinkedHashMap<String, String>();
	static {
		TRAINING_STATUS.put("Paying", "待付款");
		TRAINING_STATUS.put("Payed", "已付款");
	}

	/** A movement of a member's balance: Type 0 money out (a withdrawal), 1 money in (a recharge). */
	public static class Bill {
		public int ID;
		public int MemberID;
		public String Name;
		public int Type;
		public double Amount;
		public String BusinessDate;
	}

	/** Order status codes, as the screens send them, to the names the screens compare. */
	public static final Map<String, String> ORDER_STATUS = new LinkedHashMap<String, String>();
	static {
		ORDER_STATUS.put("Unpaid", "待付款");
		ORDER_STATUS.put("Waiting", "待接单");
		ORDER_STATUS.put("NotStarted", "未开始");
		ORDER_STATUS.put("Servicing", "服务中");
		ORDER_STATUS.put("Evaluate", "待评价");
		ORDER_STATUS.put("Completed", "已完成");
		ORDER_STATUS.put("Cancel", "已取消");
		ORDER_STATUS.put("AutoCancel", "已自动取消");
	}

	/** The seed file's shape. */
	static class Seed {
		String AppVersion;
		String ImageHost;
		List<StoredFile> Photos;
		List<Category> FairyCategories;
		List<Community> Communities;
		JsonArray Cities;
		List<Member> Members;
		List<Entry> Entries;
		List<Order> Orders;
		List<Bill> Bills;
		List<SalesOrder> SalesOrders;
		List<TrainingOrder> TrainingOrders;
	}

	public final String appVersion;
	public final String imageHost;
	public final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	public final Map<Integer, StoredFile> files = new LinkedHashMap<Integer, StoredFile>();
	public final List<Category> fairyCategories;
	public final List<Community> communities;
	public final JsonArray cities;
	/** SMS codes handed out and not used yet, by phone */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final List<Entry> entries = new ArrayList<Entry>();
	public final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	public final List<Application> applications = new ArrayList<Application>();
	/** every member's bills, oldest first */
	public final List<Bill> bills = new ArrayList<Bill>();
	public final Map<Integer, SalesOrder> salesOrders = new LinkedHashMap<Integer, SalesOrder>();
	public final Map<Integer, TrainingOrder> trainingOrders = new LinkedHashMap<Integer, TrainingOrder>();

	private int nextMemberId;
	private int nextFileId;
	private int nextOrderId;
	private int nextApplicationId;
	private int nextBillId;
	private int nextAddressId;
	private int nextItemId;
	private int nextEntryId;

	public State(Reader seedText) throws IOException {
		Seed seed = new Gson().fromJson(seedText, Seed.class);
		appVersion = seed.AppVersion;
		imageHost = seed.ImageHost;
		fairyCategories = seed.FairyCategories;
		communities = seed.Communities;
		cities = seed.Cities;
		for (Member m : seed.Members) {
			members.put(m.MemberID, m);
			nextMemberId = Math.max(nextMemberId, m.MemberID);
		}
		String now = now();
		for (StoredFile f : seed.Photos) {
			f.bytes = png(Color.decode(f.Color));
			f.CreateTime = now;
			files.put(f.ID, f);
			nextFileId = Math.max(nextFileId, f.ID);
		}
		if (seed.Entries != null) {
			entries.addAll(seed.Entries);
			for (Entry e : seed.Entries) {
				nextEntryId = Math.max(nextEntryId, e.ID);
			}
		}
		if (seed.Orders != null) {
			for (Order o : seed.Orders) {
				orders.put(o.ID, o);
				nextOrderId = Math.max(nextOrderId, o.ID);
			}
		}
		if (seed.Bills != null) {
			for (Bill b : seed.Bills) {
				bills.add(b);
				nextBillId = Math.max(nextBillId, b.ID);
			}
		}
		if (seed.SalesOrders != null) {
			for (SalesOrder o : seed.SalesOrders) {
				salesOrders.put(o.ID, o);
			}
		}
		if (seed.TrainingOrders != null) {
			for (TrainingOrder o : seed.TrainingOrders) {
				trainingOrders.put(o.ID, o);
			}
		}
		for (Member m : members.values()) {
			for (Address a : m.Addresses) {
				nextAddressId = Math.max(nextAddressId, a.ID);
			}
			for (List<Item> items : Arrays.asList(m.Services, m.Packages, m.Goods)) {
				for (Item i : items) {
					nextItemId = Math.max(nextItemId, i.ID);
				}
			}
		}
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	public Member memberByPhone(String phone) {
		for (Member m : members.values()) {
			if (m.MobilePhone != null && m.MobilePhone.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	public Member memberByToken(String token) {
		for (Member m : members.values()) {
			if (m.Token != null && m.Token.equals(token)) {
				return m;
			}
		}
		return null;
	}

	/** A new customer (category 1) with this phone. */
	public Member newCustomer(String phone) {
		Member m = new Member();
		m.MemberID = ++nextMemberId;
		m.MemberCategoryID = 1;
		m.MobilePhone = phone;
		m.Nickname = phone;
		members.put(m.MemberID, m);
		return m;
	}

	public StoredFile addFile(String originalName, byte[] bytes, int memberId) {
		StoredFile f = new StoredFile();
		f.ID = ++nextFileId;
		String ext = "";
		int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
		if (dot >= 0) {
			ext = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
		}
		f.FileName = "upload" + f.ID + ext;
		f.CreateTime = now();
		f.MemberID = memberId;
		f.bytes = bytes;
		files.put(f.ID, f);
		return f;
	}

	/** A new order of this customer, status 待付款, numbered by the day and its ID. */
	public Order newOrder(int memberId) {
		Order o = new Order();
		o.ID = ++nextOrderId;
		o.MemberID = memberId;
		o.OrderDate = now();
		o.MemberBookingOrderNo = Long.parseLong(o.OrderDate.substring(0, 10).replace("-", "")) * 10000
				+ o.ID % 10000;
		o.StatusCode = "Unpaid";
		orders.put(o.ID, o);
		return o;
	}

	/** Moves the member's balance by amount (money in when type is 1, out when 0) and records the bill. */
	public Bill addBill(Member m, int type, String name, double amount) {
		m.Amount = cents(type == 1 ? m.Amount + amount : m.Amount - amount);
		Bill b = new Bill();
		b.ID = ++nextBillId;
		b.MemberID = m.MemberID;
		b.Name = name;
		b.Type = type;
		b.Amount = cents(amount);
		b.BusinessDate = now();
		bills.add(b);
		return b;
	}

	/** A new address of the member, reached by the member's name and phone. */
	public Address addAddress(Member m, String text) {
		Address a = new Address();
		a.ID = ++nextAddressId;
		a.Contact = m.Nickname;
		a.MobilePhone = m.MobilePhone;
		a.Address = text;
		a.Selected = m.Addresses.isEmpty();
		a.CreateTime = now();
		m.Addresses.add(a);
		return a;
	}

	/**
	 * Keeps a member's application, pending; one sent again while the last of its kind is still
	 * pending takes that one's place.
	 */
	public Application apply(String kind, int memberId, JsonObject fields) {
		Application a = null;
		for (Application old : applications) {
			if (old.Kind.equals(kind) && old.MemberID == memberId && old.Status.equals("待审核")) {
				a = old;
			}
		}
		if (a == null) {
			a = new Application();
			a.ID = ++nextApplicationId;
			a.Kind = kind;
			a.MemberID = memberId;
			applications.add(a);
		}
		a.Status = "待审核";
		a.CreateTime = now();
		a.Fields = fields;
		return a;
	}

	/** A new service or package of a member, dated now. */
	public Item newItem(String name, String unit, double price, int imageId) {
		Item i = new Item();
		i.ID = ++nextItemId;
		i.Name = name;
		i.Unit = unit;
		i.Price = price;
		i.ImageID = imageId;
		i.BusinessDate = now();
		return i;
	}

	/** A new application of the tea fairy to enter the tea room: 待审核. */
	public Entry newEntry(int fairyId, int houseId) {
		Entry e = new Entry();
		e.ID = ++nextEntryId;
		e.TeaFairyID = fairyId;
		e.TeaHouseID = houseId;
		e.Status = "待审核";
		e.CreateTime = now();
		entries.add(e);
		return e;
	}

	/** Kilometres between two points on the earth. */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	/** Money kept to the cent. */
	public static double cents(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	public StoredFile fileByName(String name) {
		for (StoredFile f : files.values()) {
			if (f.FileName.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** The absolute URL the app loads a held file from; "" for no file. */
	public String url(int fileId) {
		StoredFile f = files.get(fileId);
		return f == null ? "" : imageHost + "/upload/" + f.FileName;
	}

	public static String categoryName(int category) {
		switch (category) {
		case 1:
			return "顾客";
		case 2:
			return "茶艺师";
		case 3:
			return "茶室";
		default:
			return "";
		}
	}

	public String fairyCategoryName(int id) {
		for (Category c : fairyCategories) {
			if (c.ID == id) {
				return c.Name;
			}
		}
		return "";
	}

	/** The member in DbUser's field names. */
	public JsonObject dbUser(Member m) {
		JsonObject o = new JsonObject();
		o.addProperty("MemberID", m.MemberID);
		o.addProperty("MobilePhone", m.MobilePhone);
		o.addProperty("TrainingSchool", m.TrainingSchool);
		o.addProperty("Sign", m.Sign);
		o.addProperty("PhotoID", m.PhotoID);
		o.addProperty("IDCardPhotoID", m.IDCardPhotoID);
		o.addProperty("MemberNo", 10000000L + m.MemberID);
		o.addProperty("LoginDate", m.LoginDate);
		o.addProperty("Nickname", m.Nickname);
		o.addProperty("Token", m.Token);
		o.addProperty("Gender", m.Gender);
		o.addProperty("Age", m.Age);
		o.addProperty("Specialty", m.Specialty);
		o.addProperty("StarCount", m.StarCount);
		o.addProperty("Level", m.Level);
		o.addProperty("PhotoPath", url(m.PhotoID));
		o.addProperty("lng", m.lng);
		o.addProperty("lat", m.lat);
		o.addProperty("ServiceArea", m.ServiceArea);
		o.addProperty("Address", m.Address);
		o.addProperty("Price", m.Price);
		o.addProperty("Instroduction", m.Instroduction);
		o.addProperty("RegistrationID", m.RegistrationID);
		o.addProperty("DeviceToken", m.DeviceToken);
		o.addProperty("Amount", m.Amount);
		o.addProperty("MemberTeaFairyTypeID", m.MemberTeaFairyTypeID);
		o.addProperty("MemberTeaFairyTypeName", fairyCategoryName(m.MemberTeaFairyTypeID));
		o.addProperty("MemberCategoryID", m.MemberCategoryID);
		o.addProperty("MemberCategoryName", categoryName(m.MemberCategoryID));
		o.addProperty("County", m.County);
		o.addProperty("City", m.City);
		o.addProperty("IDCardNo", m.IDCardNo);
		return o;
	}
}
