// Stand-in for the fetch-blob package: it serves only the JavaScript side, which does not run here.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
