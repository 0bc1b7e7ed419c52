/*
 * Identifies a media period by its uid, an optional ad position, a window sequence number and a
 * next ad group index. The three shorter constructors all pass into the five-argument one, so
 * every instance is set up in one place. equals and hashCode both cover all five fields, which
 * lets instances serve as hash keys. copyWithPeriodUid replaces only the uid. equals, hashCode and
 * copyWithPeriodUid all call methods on periodUid, so a null uid throws NullPointerException in
 * each of them.
 */
package H1;

/**
 * Immutable five-field value; -1 in adGroupIndex, adIndexInAdGroup, windowSequenceNumber or
 * nextAdGroupIndex means the shorter constructor left that field unset.
 */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long windowSequenceNumber;
    public final int nextAdGroupIndex;

    public MediaPeriodId(Object periodUid) {
        // Passes window sequence number -1, so MediaPeriodId(uid) equals MediaPeriodId(uid, -1,
        // -1, -1L, -1).
        this(-1L, periodUid);
    }

    public MediaPeriodId(long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, -1);
    }

    public MediaPeriodId(int nextAdGroupIndex, long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
    }

    public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /**
     * Returns this when newPeriodUid equals periodUid, so an unchanged value keeps its identity;
     * periodUid must be non-null.
     */
    public final MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
        return this.periodUid.equals(newPeriodUid) ? this : new MediaPeriodId(newPeriodUid, this.adGroupIndex, this.adIndexInAdGroup, this.windowSequenceNumber, this.nextAdGroupIndex);
    }

    public final boolean isAd() {
        // Only adGroupIndex is checked here. An id built as (uid, 0, -1, 5L, -1) still counts as
        // an ad, even though its index within the group is unset.
        return this.adGroupIndex != -1;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before periodUid is touched.
        if (!(obj instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) obj;
        return this.periodUid.equals(other.periodUid) && this.adGroupIndex == other.adGroupIndex && this.adIndexInAdGroup == other.adIndexInAdGroup && this.windowSequenceNumber == other.windowSequenceNumber && this.nextAdGroupIndex == other.nextAdGroupIndex;
    }

    /**
     * Seeded with 17*31 = 527; the cast keeps only the low 32 bits of windowSequenceNumber.
     */
    public final int hashCode() {
        return ((((((((this.periodUid.hashCode() + 527) * 31) + this.adGroupIndex) * 31) + this.adIndexInAdGroup) * 31) + ((int) this.windowSequenceNumber)) * 31) + this.nextAdGroupIndex;
    }
}
