package id.co.tortevo.hotel;

/**
 * The search queries echoed back with hotel results; the keys are those of HotelSearchRequest.
 */
public class HotelRoomDetail {
    private String startdate;
    private String night;
    private int room;

    public String getCheckInDate() {
        return startdate;
    }

    public void setCheckInDate(String checkInDate) {
        this.startdate = checkInDate;
    }

    public String getNights() {
        return night;
    }

    public void setNights(String nights) {
        this.night = nights;
    }

    public int getRooms() {
        return room;
    }

    public void setRooms(int rooms) {
        this.room = rooms;
    }
}
