/*
 * Plain holder for a wagon code, wagon number and seat, all set once in the constructor. It has no
 * setters and no Gson key mapping of its own.
 */
package id.co.tortevo.model.train.schedule;

public class SeatLocation {

    private String wagonCode;
    private String wagonNo;
    private String seat;


    public SeatLocation(String wagonCode, String wagonNo, String seat) {
        this.wagonCode = wagonCode;
        this.wagonNo = wagonNo;
        this.seat = seat;
    }

    public String getSeat() {
        return seat;
    }

    public String getWagonCode() {
        return wagonCode;
    }

    public String getWagonNo() {
        return wagonNo;
    }
}
