// Stand-in for the suddenh4x AwesomeAppRating library: the star rating from which the user is sent to the
// store.
package com.suddenh4x.ratingdialog.preferences;

public enum RatingThreshold {
    NONE, HALF, ONE, ONE_AND_A_HALF, TWO, TWO_AND_A_HALF, THREE, THREE_AND_A_HALF, FOUR, FOUR_AND_A_HALF, FIVE
}
