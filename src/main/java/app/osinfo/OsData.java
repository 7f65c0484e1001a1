/*
 * Holds an operating system's release string, code name and rooted flag as an immutable value.
 * Null strings are rejected when it is built. Equality and hashing both use all three fields.
 */
package app.osinfo;

final class OsData extends SessionData.OsInfoBase {
  private final String osRelease;
  private final String osCodeName;

  private final boolean isRooted;

  /**
   * Each string is checked before its field is set, and a null throws NullPointerException naming
   * that argument.
   */
  OsData(String osRelease, String osCodeName, boolean isRooted) {
    if (osRelease == null) {
      throw new NullPointerException("Null osRelease");
    }
    this.osRelease = osRelease;
    if (osCodeName == null) {
      throw new NullPointerException("Null osCodeName");
    }
    this.osCodeName = osCodeName;
    this.isRooted = isRooted;
  }

  @Override
  public boolean isRooted() {
    return isRooted;
  }

  @Override
  public String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public String getOsRelease() {
    return osRelease;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any OsInfoBase, not only OsData, and compares through its getters, so another
    // implementation with equal values counts as equal.
    if (o instanceof SessionData.OsInfoBase) {
      SessionData.OsInfoBase that = (SessionData.OsInfoBase) o;
      return (this.osRelease.equals(that.getOsRelease()))
          && (this.osCodeName.equals(that.getOsCodeName()))
          && (this.isRooted == that.isRooted());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in order, multiplies by 1000003 and then XORs in that field's hash; int
    // overflow wraps. The 1231 and 1237 match Boolean.hashCode.
    int hash = 1;
    hash *= 1000003;
    hash ^= osRelease.hashCode();
    hash *= 1000003;
    hash ^= osCodeName.hashCode();
    hash *= 1000003;
    hash ^= isRooted ? 1231 : 1237;
    return hash;
  }

  @Override
  public String toString() {
    return "OsData{" + "osRelease=" + osRelease + ", " + "osCodeName=" + osCodeName + ", " + "isRooted="
        + isRooted + "}";
  }

}
