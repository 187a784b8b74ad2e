package io.github.galdetra.media_compressor;

public final class R {
  private R() {}
}
