// Stand-in for circleprogress's Direction: which way CircleProgressView's bar grows from the top.
package at.grabner.circleprogress;

public enum Direction {
    CW,
    CCW
}
