/*
 * Wraps a VenueTime payload in a BaseEvent subclass through a single data field. The payload is a
 * flat record of twenty-four independent String slots, hour1 to hour24. Nothing here parses,
 * validates or orders those strings: each getter returns exactly what its matching setter last
 * stored, or null if that setter was never called. VenueTime is a non-static inner class, so Java
 * code that constructs one needs an enclosing VenueTimeEvent instance, as in event.new
 * VenueTime().
 */
package com.brarenor.event;

public class VenueTimeEvent extends BaseEvent {

    /**
     * Null until setData is called. getData hands back this same reference, so any change made
     * through it is seen by every holder of this event.
     */
    private VenueTime data;


    public VenueTime getData() {
        return data;
    }

    /**
     * Stores the reference as given. Passing null clears the payload.
     */
    public void setData(VenueTime data) {
        this.data = data;
    }

    /**
     * Declared without static, so each VenueTime keeps a hidden reference to the VenueTimeEvent
     * that created it. The object held in data does not have to come from this same event.
     */
    public class VenueTime{
        /**
         * There is one slot per number from 1 to 24 and none numbered 0. A caller walking a
         * zero-based index i therefore reaches slot i + 1: index 0 reads hour1 and index 23 reads
         * hour24.
         */
        private String hour1;
        private String hour2;
        private String hour3;
        private String hour4;
        private String hour5;
        private String hour6;
        private String hour7;
        private String hour8;
        private String hour9;
        private String hour10;
        private String hour11;
        private String hour12;
        private String hour13;
        private String hour14;
        private String hour15;
        private String hour16;
        private String hour17;
        private String hour18;
        private String hour19;
        private String hour20;
        private String hour21;
        private String hour22;
        private String hour23;
        private String hour24;

        /**
         * Accessors are ordered as text sorts the numbers (1, 10, 11 … 19, 2, 20 …), not
         * numerically, so getHour2 appears after getHour19. Each one reads only its own field.
         */
        public String getHour1() {
            return hour1;
        }

        public String getHour10() {
            return hour10;
        }

        public String getHour11() {
            return hour11;
        }

        public String getHour12() {
            return hour12;
        }

        public String getHour13() {
            return hour13;
        }

        public String getHour14() {
            return hour14;
        }

        public String getHour15() {
            return hour15;
        }

        public String getHour16() {
            return hour16;
        }

        public String getHour17() {
            return hour17;
        }

        public String getHour18() {
            return hour18;
        }

        public String getHour19() {
            return hour19;
        }

        public String getHour2() {
            return hour2;
        }

        public String getHour20() {
            return hour20;
        }

        public String getHour21() {
            return hour21;
        }

        public String getHour22() {
            return hour22;
        }

        public String getHour23() {
            return hour23;
        }

        public String getHour24() {
            return hour24;
        }

        public String getHour3() {
            return hour3;
        }

        public String getHour4() {
            return hour4;
        }

        public String getHour5() {
            return hour5;
        }

        public String getHour6() {
            return hour6;
        }

        public String getHour7() {
            return hour7;
        }

        public String getHour8() {
            return hour8;
        }

        public String getHour9() {
            return hour9;
        }

        /**
         * Setters follow the same textual order. Each writes only its own slot, makes no checks,
         * and stores null or empty strings unchanged.
         */
        public void setHour1(String hour1) {
            this.hour1 = hour1;
        }

        public void setHour10(String hour10) {
            this.hour10 = hour10;
        }

        public void setHour11(String hour11) {
            this.hour11 = hour11;
        }

        public void setHour12(String hour12) {
            this.hour12 = hour12;
        }

        public void setHour13(String hour13) {
            this.hour13 = hour13;
        }

        public void setHour14(String hour14) {
            this.hour14 = hour14;
        }

        public void setHour15(String hour15) {
            this.hour15 = hour15;
        }

        public void setHour16(String hour16) {
            this.hour16 = hour16;
        }

        public void setHour17(String hour17) {
            this.hour17 = hour17;
        }

        public void setHour18(String hour18) {
            this.hour18 = hour18;
        }

        public void setHour19(String hour19) {
            this.hour19 = hour19;
        }

        public void setHour2(String hour2) {
            this.hour2 = hour2;
        }

        public void setHour20(String hour20) {
            this.hour20 = hour20;
        }

        public void setHour21(String hour21) {
            this.hour21 = hour21;
        }

        public void setHour22(String hour22) {
            this.hour22 = hour22;
        }

        public void setHour23(String hour23) {
            this.hour23 = hour23;
        }

        public void setHour24(String hour24) {
            this.hour24 = hour24;
        }

        public void setHour3(String hour3) {
            this.hour3 = hour3;
        }

        public void setHour4(String hour4) {
            this.hour4 = hour4;
        }

        public void setHour5(String hour5) {
            this.hour5 = hour5;
        }

        public void setHour6(String hour6) {
            this.hour6 = hour6;
        }

        public void setHour7(String hour7) {
            this.hour7 = hour7;
        }

        public void setHour8(String hour8) {
            this.hour8 = hour8;
        }

        public void setHour9(String hour9) {
            this.hour9 = hour9;
        }
    }
}
