// Stand-in for BadgeView q.rorbin.badgeview.Badge (no Maven registry serves it).
package q.rorbin.badgeview;

public interface Badge {
    /**
     * A positive number is shown, 0 hides the badge, a negative number shows a plain dot.
     */
    Badge setBadgeNumber(int badgeNumber);
}
