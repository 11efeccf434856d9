/*
 * Same response shape and upper-cased getsResult as GetAPP0000003Vhyk, under a separate type.
 */
package tw.gov.jaltaza.onlineregapp.data;

public class GetAPP0000004Vhyk extends GetAPP0000003Vhyk{
}
