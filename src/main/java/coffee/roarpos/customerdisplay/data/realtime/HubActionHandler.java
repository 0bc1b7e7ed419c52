/*
 * Adapts SignalR callbacks to DisplayHubClient. One class implements both the no-argument Action
 * and the one-argument Action1, and the kind fixed at construction picks which static dispatch
 * method on the client gets the event. Kinds 3, 4, 6 and 7 serve argument-less hub messages, and
 * 0, 1, 2 and 5 serve messages with a payload.
 */
package coffee.roarpos.customerdisplay.data.realtime;

import com.microsoft.signalr.Action;
import com.microsoft.signalr.Action1;

// Forwards a hub callback to the DisplayHubClient handler selected by kind.
public final class HubActionHandler implements Action1<Object>, Action{
    public final int kind;
    public final DisplayHubClient client;

    public HubActionHandler(DisplayHubClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void invoke() {
        switch (kind) {
            case 3:
                DisplayHubClient.dispatchTenderStarting(this.client);
                return;
            case 4:
                DisplayHubClient.dispatchCardTenderStarted(this.client);
                return;
            case 6:
                DisplayHubClient.dispatchNewSaleStarted(this.client);
                return;
            case 7:
                DisplayHubClient.dispatchTenderCancelled(this.client);
                return;
            // Any kind other than 3, 4, 6 or 7 is an activity ping, including kinds meant for the
            // one-argument form.
            default:
                DisplayHubClient.dispatchActivityPing(this.client);
                return;
        }
    }

    /**
     * Each payload is cast to the type its dispatch expects, so a mismatched argument throws
     * ClassCastException; kind 1 passes the object uncast.
     */
    @Override
    public void invoke(Object obj) {
        switch (kind) {
            case 0:
                DisplayHubClient.dispatchConnectionAck(this.client, (ConnectionAck) obj);
                return;
            case 1:
                DisplayHubClient.dispatchWaitMediaChanged(this.client, obj);
                return;
            case 2:
                DisplayHubClient.dispatchCartUpdated(this.client, (CartMirrorPayload) obj);
                return;
            case 5:
                DisplayHubClient.dispatchSaleCompleted(this.client, (SaleCompletedPayload) obj);
                return;
            // Every kind outside 0, 1, 2 and 5 lands here, so the argument must be a String.
            default:
                DisplayHubClient.dispatchCardTenderFailed(this.client, (String) obj);
                return;
        }
    }
}
