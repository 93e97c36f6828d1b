// Stand-in for Google Cloud Translation (com.google.cloud:google-cloud-translate; served, but its
// gRPC/GAX closure is far larger than the one call the code makes): the client type only. The
// code builds it and never calls it.
package com.google.cloud.translate;

public interface Translate {
}
