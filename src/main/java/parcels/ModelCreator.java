/*
 * Rebuilds the three chatbot models from a Parcel and creates typed arrays for them, with kind
 * choosing the model. Both methods switch on the same kind, so one creator always yields one model
 * type. Nested lists are read through the other models' CREATOR fields, so a session parcel
 * contains full message records, and each message contains full product records.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravemex.dravemex.chatbot.models.ChatbotMessage;
import com.dravemex.dravemex.chatbot.models.ChatbotProduct;
import com.dravemex.dravemex.chatbot.models.ChatbotSession;

import java.util.ArrayList;

/**
 * The Parcelable.Creator of the chatbot models; kind picks the model: 1 a message, 2 a product,
 * 3 a session. Fields are read in the order the model's writeToParcel writes them.
 */
public final class ModelCreator<T> implements Parcelable.Creator<T> {
    /**
     * Fixed for the creator's lifetime. Any value other than 1 or 2 falls through to the session
     * branch, both for parcels and for arrays.
     */
    private final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 1: {
                // Every field set below is overwritten from the parcel, in strict sequence.
                ChatbotMessage message = new ChatbotMessage(0);
                message.messageId = in.readString();
                message.type = in.readInt();
                message.content = in.readString();
                // Each nested product is read with ChatbotProduct.CREATOR, so its fields appear
                // here in the same order as in case 2.
                message.products = in.createTypedArrayList(ChatbotProduct.CREATOR);
                message.suggestions = in.createStringArrayList();
                message.followUpQuestion = in.readString();
                // Booleans travel as one byte, and any non-zero byte reads as true.
                message.rtl = in.readByte() != 0;
                message.language = in.readString();
                message.status = in.readInt();
                // A Parcel is read sequentially. Swapping two reads, such as status and timestamp,
                // would misread every value after them.
                message.timestamp = in.readLong();
                message.totalProductCount = in.readInt();
                message.retryCount = in.readInt();
                return (T) message;
            }
            case 2: {
                ChatbotProduct product = new ChatbotProduct();
                product.id = in.readInt();
                product.name = in.readString();
                product.nameArabic = in.readString();
                product.nameEnglish = in.readString();
                product.price = in.readDouble();
                product.priceFormatted = in.readString();
                product.imageUrl = in.readString();
                product.categoryName = in.readString();
                product.subcategoryName = in.readString();
                product.featured = in.readByte() != 0;
                product.starAd = in.readByte() != 0;
                product.cityName = in.readString();
                product.dateFormatted = in.readString();
                product.productUrl = in.readString();
                return (T) product;
            }
            default: {
                ChatbotSession session = new ChatbotSession(0);
                session.sessionId = in.readString();
                session.title = in.readString();
                // Each message in the session is rebuilt by ChatbotMessage.CREATOR, so the whole
                // message list sits between the title and the language.
                ArrayList<ChatbotMessage> messages = in.createTypedArrayList(ChatbotMessage.CREATOR);
                session.messages = messages;
                session.language = in.readString();
                session.rtl = in.readByte() != 0;
                session.createdAt = in.readLong();
                session.updatedAt = in.readLong();
                return (T) session;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        // The array must have the model's runtime type, because the unchecked cast to T[] only
        // holds when kind matches the T this creator was declared for.
        switch (kind) {
            case 1:
                return (T[]) new ChatbotMessage[size];
            case 2:
                return (T[]) new ChatbotProduct[size];
            default:
                return (T[]) new ChatbotSession[size];
        }
    }
}
