// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls). One SOAP method: returns the value written inside <{Method}Result> (see Xml).
// Throwing makes a SOAP fault (HTTP 500) whose faultstring is the exception's message.
package standin;

public interface Handler {
    Object handle(Call c) throws Exception;
}
