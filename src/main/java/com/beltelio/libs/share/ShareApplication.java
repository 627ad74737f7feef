/*
 * Lets the application supply the FileProvider authority used for shared files.
 */
package com.beltelio.libs.share;

public interface ShareApplication {
    String getFileProviderAuthority();
}
