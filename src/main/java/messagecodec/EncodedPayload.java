/*
 * Immutable payload holding one Options value, assembled through its Builder. toBytes hands the
 * payload to h0_2.a and returns whatever that produces.
 */
package messagecodec;

import com.google.firebase.messaging.h0_2;

public final class EncodedPayload {

  public static final class Builder {

    /**
     * Defaults to null, so build() without setOptions gives a payload whose getOptions() returns
     * null.
     */
    private Options options = null;
    /**
     * Package-private, so code outside this package gets a Builder only through newBuilder().
     */
    Builder() {}

    public EncodedPayload build() {
      return new EncodedPayload(options);
    }

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }
    
  }
  
  /**
   * Built with no options, so its getOptions() returns null.
   */
  private static final EncodedPayload EMPTY = newBuilder().build();
  private final Options options;

  EncodedPayload(Options options) {
    this.options = options;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public Options getOptions() {
    return options;
  }

  public byte[] toBytes() {
    return h0_2.a(this);
  }
}
