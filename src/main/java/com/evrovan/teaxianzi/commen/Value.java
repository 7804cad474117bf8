package com.evrovan.teaxianzi.commen;

/**
 * 全局变量
 * 
 */
public class Value {

	/** 请求api路在接口 **/
	public static final String URL_SERVICE = "https://www.service-host.example/api/service.ashx";

	public static final String APP_SYSTEM_PREFERENCES = "app_system";

	/**
	 * 18. 查询茶楼
	 * 
	 * @access public @param tt int 接口唯一表示 1：首页的查询列表为入驻的所有茶楼 2：查茶仙子入驻按钮后的入驻茶楼列表 @param ID 当前会员ID @param latitude 纬度 @param longitude 经度 @return @return json 返回参数说明 没有正常返回数据 @return json result": 1 \"data_count\": 数据条数 \"ID\": 茶楼ID \"Name\":茶楼名称 \"StarNumber\":星数 \"Address\": 地址 \"PhotoPath\":图片路径(如有多张，用“|”隔开)Server Return错误代码说明：1000	代码探针，调试时使用，判断是否进入进章Abandoned ：放弃4050	对应章节没有信息
	 */
	public static final String QUERY_TEA_HOUSE_LIST = "query_tea_house_list";

	/**
	 * 获取登陆验证码Json {tt:”get_sms_code”,mobile:”联系电话”,token:”服务器商定token值” }}
	 */
	public static final String GET_SMS_CODE = "get_sms_code";

	/**
	 * 登陆Json
	 * {tt:”member_login”,mobile:”联系电话”,tocken:服务器商定token值, code:获取登录验证码 bbsName:茶楼名称}}
	 */
	public static final String MEMBER_LOGIN = "member_login";

	/**
	 * 栏目分类接口 Json {tt: ” get_tea_fairy_category_list”, }}
	 */
	public static final String GET_TEA_FAIRY_CATEGORY_LIST = "get_tea_fairy_category_list";

	/**
	 * 获取附近的茶馆和"齐仙子" 列表Json
	 * {tt:”get_near_member_fairy_house_list”,tt:”get_httpnear_member_fairy_house_list”,
	 * mobile:”联系电话”,token:”服务器商定token值”,latitude:维度值,lontitude:经度值,
	 * categoryID：分类ID,Levei:等级}}
	 */
	public static final String GET_NEAR_MEMBER_FAIRY_HOUSE_LIST = "get_near_member_fairy_house_list";

	/**
	 * 6.获取个人详情Json {tt:”get_member_detail”,mobile:”联系电话”,token:”服务器商定token值”}}
	 */
	public static final String GET_MEMBER_DETAIL = "get_member_detail";

	/**
	 * 会员修改-性别Json {tt:”update_member_gender”,mobile：”联系电话”,token:”服务器商定token值”,
	 * gender：性别}}
	 */
	public static final String UPDATE_MEMBER_GENGER = "update_member_gender";

	/**
	 * 会员修改-昵称Json {tt:”update_member_nick_name”,mobile：”联系电话”,token:”服务器商定token值”,
	 * nickName：昵称}}
	 */
	public static final String UPDATE_MEMBER_NIKE_NAME = "update_member_nick_name";

	/**
	 * 会员修改-年龄Json {tt:”update_member_age”,mobile：”联系电话”,tocken:”服务器商定token值”,
	 * age：年龄}}
	 */
	public static final String UPDATE_MEMBER_AGE = "update_member_age";

	/**
	 * 会员修改-个性签名Json {tt:”update_member_sign”,mobile：”联系电话”,details:”个性签名”}}
	 */
	public static final String UPDATE_MEMBER_SIGN = "update_member_sign";

	/**
	 * 增加地址 Json {tt:”add_member_address”,mobile：”联系电话”}
	 */
	public static final String ADD_MEMBER_ADDRESS = "add_member_address";

	/**
	 * 陪练页面获取“齐仙子”请求Json Json
	 * {tt:”get_home_tea_fairy_house_list”,mobile:”联系电话”,token:”服务器商定token值”,
	 * levei:””等级,categoryID:”分类ID”}}
	 */
	public static final String GET_HOME_TEA_FAIRY_HOUSE_LIST = "get_home_tea_fairy_house_list";

	/**
	 * "请求茶仙子的详细Json Json
	 * {tt:”get_tea_fairy_detail”,mobile:”联系电话”,token:”服务器商定token值”,ID:”茶仙子的ID”
	 * }}
	 */
	public static final String GET_TEA_FAIRY_DETAIL = "get_tea_fairy_detail";

	/**
	 * "附近页面点击茶仙子的请求Json Json
	 * {tt:”get_tea_fairy_house_list”,mobile:”联系电话”,token:”服务器商定token值”
	 * ,ID:”茶仙子的ID”,latitude:维度值,lontitude:经度值}}
	 */
	public static final String GET_TEA_FAIRY_HOUSE_LIST = "get_tea_fairy_house_list";

	/**
	 * ”附近页面点击茶馆的请求Json Json {tt:”get_bbs_tea_fairy_house_list”,
	 * mobile:”联系电话”,token:”服务器商定token值”, latitude:纬度值,lontitude:经度值}}
	 */
	public static final String GET_BBS_TEA_FAIRY_HOUSE_LIST = "get_bbs_tea_fairy_house_list";

	/**
	 * 茶馆申请Json Json
	 * {tt:”tea_house_certification”,mobile:”联系电话”,udid:”终端标识UDID”
	 * ,recommendedTransactor:”业务员识别码”, name:”姓名”, level:”职务”,
	 * gang:”身份证”,photo:”组合Photo:]4|02|03|04”, referralCode:”推荐码”,
	 * bbsName:”茶楼名称”, address: “茶楼地址”, latitud: “纬度”, longitude: “经度”}}
	 */
	public static final String TEA_HOUSE_CERTIFICATION = "tea_house_certification";

	/**
	 * 齐仙子申请Json Json
	 * {tt: ”tea_fairy_certification”, Mobile:”联系电话”, udid: ”终端标识UDID”,
	 * recommendedTransactor: ”业务员识别码”, bbsName: ”茶楼名称”,
	 * name:”姓名”,birthday:”出生年月日”,gang: ”身份证”, ntroduction:”简介”,
	 * specialty: ”专长”,photo:”组合Photo:]4|02|03|04”, certificate: ”证书”,
	 * referralCode:”推荐码” }}
	 */
	public static final String TEA_FAIRY_CERTIFICATION = "tea_fairy_certification";

	/**
	 * 更新齐仙子信息接口 Json :待定
	 */
	public static final String UPDATE_TEA_FAIRY_INFO = "update_tea_fairy_info";

	/**
	 * 更新茶楼信息接口 Json :待定
	 */
	public static final String UPDATE_TEA_HOUSE_INFO = "update_tea_house_info";

	/**
	 * 获取茶仙子的相册 Json {} }}
	 */
	public static final String GET_TEA_FAIRY_PHOTO_List = "get_tea_fairy_photo_list";

	/**
	 * 修改会员头像 Json {tt:”update_member_photo”,mobile:”电话号码”,token:服务器商定token值,
	 * photoPath:头像图片路径(如有多张，用“|”隔开) }}
	 */
	public static final String UPDATE_MEMBER_PHOTO = "update_member_photo";

	/**
	 * 增加工作照片 Json{tt:”add_work_image”,mobile:”电话号码”,photo_path:”图片路径”}
	 */
	public static final String ADD_WORK_IMAGE = "add_work_image";

	/**
	 * 删除工作照片 Json {tt:” delete_work_photo”,mobile:”电话号码”,photoID:”照片ID”
	 * ,token:服务器商定token值}}
	 */
	public static final String DELETE_WORK_PHOTO = "delete_work_photo";

	/** 本地广播 监听登陆 */
	public static final String CHECK_LOGIN = "check_login";

	/**
	 * json 服务器返回带数据
	 */
	public static final String ADD_MEMBER_TRANSATION_RECORD = "add_member_transaction_record";

	/**
	 * json
	 * {tt:”application_enter_tea_house”,TeaFairyID:”茶仙子的ID”,TeaHouseID：茶楼ID
	 * ,mobile:”联系电话”}
	 */
	public static final String APPLICATION_ENTER_TEA_HOUSE = "application_enter_tea_house";

	/**
	 * 删除数据json {tt:” delete_member_enter_house ”, mobile: ”联系电话”,
	 * toeken:服务器商定token值,: id}}
	 */
	public static final String DELETE_MEMBER_ENTER_HOUSE = "delete_member_enter_house";

	/**
	 * 删除会员服务 {tt:”delete_member_service”}
	 */
	public static final String DELETE_MEMBER_SERVICE = "delete_member_service";

	/**
	 * {tt:” get_member_transaction_record ”, mobile: ”联系电话”,
	 * toeken:服务器商定token值,pageIndex:1}}
	 */
	public static final String GET_MEMBER_TRANSATION_RECORD_LIST = "get_member_transaction_record";

	/**
	 * { tt:” get_tea_house_detail ”, mobile: ”联系电话”, toeken:服务器商定token值, id:
	 * 1}}
	 */
	public static final String GET_TEA_HOUSE_DETAIL = "get_tea_house_detail";

	/**
	 * tt:”get_enter_tea_fairy_list”, mobile: ”联系电话”, toeken:服务器商定token值,
	 * id: 1}}
	 */
	public static final String GET_ENTER_TEA_FAIRY_LIST = "get_enter_tea_fairy_list";

	/**
	 * tt:”update_enter_record_state”,mobile: ”联系电话”, toeken:服务器商定token值,
	 * enterTeaHouseId: 1, status: 1}}
	 */
	public static final String UPDATE_ENTER_RECORD_STATE = "update_enter_record_state";

	/**
	 * { tt:”get_member_amount”,mobile:”联系电话”,toeken:服务器商定token值}}
	 */
	public static final String GET_MEMBER_AMOUNT = "get_member_amount";

	/**
	 * { tt:”delete_member_address”,mobile:”联系电话”, address:地址ID}}
	 */
	public static final String DELETE_MEMBER_ADDRESS = "delete_member_address";

	/**
	 * { tt:”get_member_address_list”,mobile:”联系电话”, }}
	 */
	public static final String GET_MEMBER_ADDRESS_LIST = "get_member_address_list";

	/**
	 * { tt:”update_member_address”,mobile:”联系电话”, address:： 地址ID}}
	 */
	public static final String UPDAT_MEMBER_ADDRESS = "update_member_address";

	/**
	 * { tt:”add_member_address”,mobile:”联系电话”, address:： 地址ID,receipt:”收件人
	 * }}
	 */
	public static final String UPDATE_MEMBER_ADDRESS = "add_member_address";

	/**
	 * { tt:”member_withdraw”,mobile: ”联系电话”, tocken:token,amount 提现金额,
	 * wechat:微信号}}
	 */
	public static final String MEMBER_WITHDRAW = "member_withdraw";

	/**
	 * {tt: ”get_member_service_order”, mobile:” 联系电话”, tocken: token,
	 * state:”订单状态”}}
	 */
	public static final String GET_MEMBER_SERVICE_ORDER = "get_member_service_order";

	/**
	 * { TeaFairyServiceID int 否 陪练ID<br/> MemberId int 否 会员ID<br/> TeaHouseID int 否
	 * 茶仙子ID<br/> TeaFairyID int 否 陪练ID<br/> MemberID int 否 会员ID<br/>
	 * BookingDate datetime 否 预约日期<br/> HourCount int 否 小时数<br/> Remarks
	 * string 否 备注<br/> Gratuity double 否 小费金额<br/> BusinessDate datetime 否
	 * 业务日期<br/> MemberAddressID int 否 地址ID<br/> Cost double 否 费用<br/>
	 * lstTeaFairyService int 是 否
	 * 增加的茶仙子基本列表，包新TeaFairyServiceID（唯一标示），默认为0，tt为add_service时必传时必传
	 * ID、Hour、Amount、StartTime|| <br/> add_service TeaFairyServiceID：为唯一标示，其中
	 * ，DbUser返回TeaFairyServiceID列表 <br/>
	 */
	public static final String ADD_SERVICE = "add_service";

	/**
	 * {tt:”get_member_sales_product_list”, mobile:” 联系电话”, ID： 订单ID
	 * tocken:token}}
	 */
	public static final String GET_MEMBER_SALES_PRODUCT_LIST = "get_member_sales_product_list";

	/**
	 * { BookingOrderID booking_order_id DbUser.Id 否 DbUser.Id<br/> MemberID
	 * MemberID DbUser.MemberID 否 DbUser.MemberID<br/> TeaFairyID TeaFairyID
	 * DbUser.TeaFairyID 否 DbUser.TeaFairyID<br/> BookingSource string 否
	 * 下单来源：会员、茶仙子、茶楼<br/> BookingDatetime datetime 否 预约时间<br/> ServiceHour int 否
	 * 请求服务时间<br/> TeaPrice double 否 茶费<br/> Deposit double 否 预付款<br/>
	 * TeaFairyOrderNo int 否 陪练服务订单号<br/> TeaHouseId TeaHouseId TeaHouseId 否
	 * 茶馆ID<br/> ParentOrderNo int 否 父级订单号<br/>
	 * 
	 * {tt: ”get_tea_inventory_list”, { LastId int 否 上次最新的ID<br/> PageIndex
	 * int 否 第几页<br/> PageSize int 否 页大小<br/> }} 返回值：<br/> lstTeaInventory int
	 * 否 自定义 T_P_Product.lstTeaInventory<br/> ID int 否 自定义 T_P_Product.Id<br/>
	 * Name string 否 名称<br/> Specification string 否 规格<br/> Price double 否 价格<br/>
	 * InventoryQuantity int 否 库存<br/> Position string 否 分类<br/> Unit string 否 单位<br/>
	 * Cost double 否 进价<br/> ImageID bigint 否 ID<br/> ImagePath string 否
	 * 路径<br/> lstTransactorServicePrice int 否 老业务员的佣金设置<br/> ServiceID int 否
	 * 自定义 T_P_OrtherService.ID<br/> UnitPrice double 否 自定义<br/> TeaFairyCode string 否
	 * 否 齐仙子编号<br/> lstTransactorProductPrice int 否 陪练请求商品和佣金的关系表<br/> ProductID
	 * int 否 自定义<br/> UnitPrice double 否 自定义<br/>
	 * 
	 * }
	 */
	public static final String ADD_PACKAGE_SERVICE = "add_package_service";

	/**
	 * {tt:” confirm_pay ”,mobile:”联系电话”,ID:”订单ID”,state:”成功或是失败”,,PayType:”支付类型”}
	 */
	public static final String CONFIRM_PAY = "confirm_pay";

	/**
	 * {tt:” get_sales_order_list ”,mobile:”联系电话”}}
	 */
	public static final String GET_SALES_ORDER_LIST = "get_sales_order_list";

	/**
	 * {tt:” sales_order_pay”,mobile:”联系电话”,PayType:”支付类型”}
	 */
	public static final String SALES_ORDER_PAY = "sales_order_pay";

	/**
	 * { tt:”booking_order ”, mobile:”联系电话”, tocken:服务器商定token值, }
	 */
	public static final String BOOKING_ORDER = "booking_order";

	/**
	 * { tt: ”get_booking_order_list ”, mobile:”联系电话”, tocken:服务器商定token值 }
	 */
	public static final String GET_BOOKING_ORDER_LIST = "get_booking_order_list";

	/**
	 * { tt:” update_booking_order_status ”, mobile:”联系电话”,
	 * tocken:服务器商定token值, ID:id,state:”状态” }
	 */
	public static final String UPDATE_BOOKING_ORDER_STATUS = "update_booking_order_status";

	/**
	 * { tt: ”complete_booking_order ”, mobile: ”联系电话”, tocken: 服务器商定token值, ID: id }
	 */
	public static final String COMPLETE_BOOKING_ORDER = "complete_booking_order";

	/**
	 * { tt:” get_booking_order_detail”,mobile:”联系电话”,toeken:服务器商定token值,
	 * ID::id}}
	 */
	public static final String GET_BOOKING_ORDER_DETAIL = "get_booking_order_detail";

	/**
	 * { tt:”evaluation_order”,mobile:”联系电话”,toeken:服务器商定token值,
	 * id:”订单ID”,Score:分数,AlreadyTip:箭头,dtime}
	 */
	public static final String EVALUEATION_ORDER = "evaluation_order";

	/**
	 * 培训订单列表 {tt:”get_training_order_list”}
	 */
	public static final String GET_TRAINING_ORDER_LIST = "get_training_order_list";

	/**
	 * { tt:”upload_file”,mobile:”联系电话”, filePath: ”图片路径”}, file}}<br/>
	 * FileType string 否 文件分类<br/> AppendNo int 否 附属单据号，如绩效公示的单据<br/> DisplayWidth
	 * int 否 显示宽度<br/> DisplayHeight int 否 显示高度<br/> FileName string 否
	 * 文件名称<br/> FilePath string 否 全路径
	 * 
	 */
	public static final String UPLOAD_FILE = "upload_file";

	/**
	 * 地区数据地址
	 */
	public static final String URL_SERVICE_AREA = "http://area-host.example/area.js";

	/**
	 * 刷新时间间隔 10秒
	 */
	public static final long REFERSH_TIME_GAP = 10 * 1000;

	/** 页面显示最大条数 **/
	public static final int PAGE_MAX_COUNT = 10;

	/**
	 * 培训订单——微信支付
	 */
	public static final String TRAINING_ORDER_CONFIRM_PAY = "training_order_confirm_pay";

	/**
	 * 订阅 服务器升级
	 */
	public static final String UPDAT_VERSION = "update_version";
}
