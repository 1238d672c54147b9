// Stand-in for the ticket office's back-end server, used to run the app and its tests here.
// Records kept by the server. Field names follow the keys the app reads, so most records are
// written out as they are. Times are epoch milliseconds; prices are cents.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Model {
    private Model() {
    }

    /** An app allowed to ask for tokens; it signs in with Basic base64(clientId:secret). */
    public static class Client {
        public String clientId;
        public String secret;
    }

    /** A member of staff. spots are the scenic spots the admin may check tickets in. */
    public static class Admin {
        public int admId;
        public String username;
        public String password;
        public String nickname;
        public String payType;
        public List<Integer> spots = new ArrayList<>();
    }

    /** The scenic area (景区) whose tickets are sold. */
    public static class Scenic {
        public int scenicId;
        public String scenicName;
        public String address;
        public String mobile;
        public String openTime;
    }

    /** A scenic spot (景点) inside the area, where tickets are checked. */
    public static class Spot {
        public int spoId;
        public String spoName;
    }

    public static class Gate {
        public String gateId;
        public String gateName;
        public int gateDirection;
        public String gateSerial;
        public int gateSpotsId;
    }

    /**
     * A ticket on sale. ticValidType: 1 the day of the visit; 2 ticValidTime entries per person
     * between ticValidStart and ticValidEnd; 3 ticValidTime days from the day of the visit; 4
     * between ticValidStart and ticValidEnd. ticPeopleNum people enter on one ticket; ticLastTime
     * ("HH:mm") ends the day's sales. validFromDays/validToDays (seed only) place ticValidStart
     * and ticValidEnd relative to the day the server starts.
     */
    public static class Ticket {
        public int ticId;
        public String ticName;
        public String ticDesc;
        public String ticBrief;
        public boolean ticIsOnSale;
        public int ticTotal;
        public int ticNumLimit;
        public int ticOriginalPrice;
        public int ticRetailPrice;
        public int ticValidType;
        public int ticValidTime;
        public long ticValidStart;
        public long ticValidEnd;
        public int[] ticViewId;
        public String ticNumber;
        public boolean ticIsretreat;
        public int ticRetreTime;
        public int ticPeopleNum;
        public int ticRetreCost;
        public String ticLastTime;
        public int ticScenicId;
        public String scenicName;
        public int ticketStock;
        public int validFromDays;
        public int validToDays;
    }

    /** An order; ordOrderStatus follows its state (see BackEnd.refreshStatus). */
    public static class Order {
        public int ordId;
        public String ordOrderSn;
        public int ordScenicId;
        public int ordUserId = -1;
        public int ordSellerId;
        public String ordSellerName;
        public int ordOrderStatus;
        public int ordPayWay;
        public int ordBuyWay = 3;
        public int ordOrderPrice;
        public int ordCouponPrice;
        public int ordActualPrice;
        public boolean ordIsPay;
        public String ordPayId;
        public Long ordPayTime;
        public long ordReserveDate;
        public long ordAddTime;
        public Long ordPrintTime;
        /** How many times the order was sent to the printer. */
        public int printCount;
        public List<SubOrder> subOrders = new ArrayList<>();
    }

    /** One ticket of an order, with its own park code (the QR text checked at the gate). */
    public static class SubOrder {
        public int subId;
        public int ordId;
        public int ticId;
        public String ticName;
        public int ticValidType;
        public String subParkCode;
        /** People (entries) the code admits in all. */
        public int subpassNumber;
        /** Entries already checked in. */
        public int used;
        public long subStartTime;
        public long subEndTime;
        public int price;
        public int printCount;

        public int surplus() {
            return subpassNumber - used;
        }
    }

    /** One visitor checked in (a garden log entry); garGateId is null for a check-in by hand. */
    public static class CheckIn {
        public int garId;
        public int garScenicId;
        public int garBuyChannel = 1;
        public int garOrdId;
        public int garSubId;
        public String garOrderSn;
        public int garScenicSpotId;
        public String garScenicSpotName;
        public int garUserId = -1;
        public String garParkCode;
        public long garTime;
        public int garEnterParkType = 1;
        public int garAdmId;
        public String garAdmName;
        public int garGateTerminal = 2;
        public String garGateId;
        public String garGateName;
        public long garAddTime;
        public boolean garIsDeleted;
        public String garTourist = "";
        public String garMobile = "";
    }

    /** A write/open call: management 0 opens the gate, 1 lets visitors of parkCode wait there. */
    public static class GateOpening {
        public String gateSerial;
        public int admId;
        public int management;
        public String parkCode;
        public int sumNumber;
        public long time;
    }

    /** Visitors of one sub-order waiting to pass a gate. */
    public static class Waiting {
        public String gateSerial;
        public int subId;
        public int spotId;
        public int admId;
        public int remaining;
    }

    public static class Session {
        public String accessToken;
        public String refreshToken;
        public int admId;
        public long createdAt;
        public int expiresIn;

        public boolean expired(long now) {
            return now >= createdAt + expiresIn * 1000L;
        }
    }

    /** A print template; modStyles is kept as JSON and sent as a JSON string. */
    public static class Template {
        public long modId;
        public String modModuleName;
        public int modTicketType;
        public String modNumber;
        public JsonObject modStyles;
        public long modByTime;
        public long modUpTime;
    }

    /** seed.json. Orders and check-ins are placed by day (0 today, -1 yesterday) and "HH:mm". */
    public static class Seed {
        public List<Client> clients;
        public List<Admin> admins;
        public Scenic scenic;
        public List<Spot> spots;
        public List<Gate> gates;
        public List<Ticket> tickets;
        public List<Template> templates;
        public List<SeedOrder> orders;
        public List<SeedCheckIn> checkIns;
    }

    public static class SeedOrder {
        public int ordId;
        public String ordOrderSn;
        public int ordSellerId;
        public int ordPayWay;
        public boolean paid;
        public int day;
        public String time;
        public int printCount;
        public List<SeedSub> subOrders;
    }

    public static class SeedSub {
        public int subId;
        public int ticId;
        public String subParkCode;
        public int used;
        public int printCount;
    }

    public static class SeedCheckIn {
        public int subId;
        public int admId;
        /** Null for a check-in by hand, which then names its spot. */
        public String gateSerial;
        public int spot;
        public int day;
        public String time;
    }
}
