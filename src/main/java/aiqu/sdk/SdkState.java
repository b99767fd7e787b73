package aiqu.sdk;

/**
 * What the SDK knows about the running game, set from the game's config.
 */
public class SdkState {

    public static GameInfo gameInfo = new GameInfo();
    /** When set, the float windows do not show. */
    public static boolean floatBlocked;

    public static class GameInfo {
        /** URL of the float icon; empty means the bundled drawable. */
        public String sdkXfcIcon;
        public boolean haveCoupon;
        public boolean haveGift;
        /** Selects the speed box's feature set, 1 to 7; anything else opens nothing. */
        public int gaimijiasu;
        public int gaimimaxspeed;
    }
}
