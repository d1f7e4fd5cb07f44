// Stand-in for the suddenh4x AwesomeAppRating library: the star rating from which the user is sent to the
// store.
package com.suddenh4x.ratingdialog.preferences;

public enum RatingThreshold {
    FOUR
}
