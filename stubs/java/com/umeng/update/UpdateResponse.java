// Stand-in for the Umeng update check result. The stand-in never finds an update, so there is
// nothing in it for a caller to read.
package com.umeng.update;

public class UpdateResponse {
}
